/*
 * Creates a new topic or edits an existing one, depending on the integer extra PARAM_TOPIC_ID: 0
 * means create, and 0 is also the default when the extra is missing; any other value is the topic
 * to edit. Setup first requests the category list. Only inside that callback, when editing, is the
 * topic detail requested, and if the topic has a vote a third request loads it, so each step fills
 * the form after the data it needs has arrived. The category chooser and the submit handler both
 * go through cateSel, an index into cate_list and cateTxtList, which are filled together in the
 * same order. Submitting validates the form, builds an optional vote bean and calls topicUpdate or
 * topicSave.
 */
package com.valvaro.survey.ui.topic;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.R;
import com.valvaro.survey.bean.TopicBean;
import com.valvaro.survey.bean.TopicVoteOptionBean;
import com.valvaro.survey.bean.TopicVoteVOBean;
import com.valvaro.survey.dialog.TypeDialog;
import com.valvaro.survey.http.handler.HttpRequestCollectionHandler;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.model.ITopicCategoryBean;
import com.valvaro.survey.service.ISubjectService;
import com.valvaro.survey.service.impl.SubjectServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.util.ToastUtil;
import com.valvaro.survey.view.OptionsView;
import com.valvaro.survey.view.ViewOpen;
import com.valvaro.survey.view.ViewOpen2;

import java.util.ArrayList;
import java.util.List;

public class TopicCreateActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_topic_title;
    private EditText et_topic_type;
    private EditText et_topic_content;
    private ViewOpen view_open_vote;
    private EditText et_topic_vote_title;
    private ViewOpen2 view_open_vote_type1;
    private ViewOpen2 view_open_vote_type2;
    private OptionsView mOptionsView;
    private Button btn_commit;
    private LinearLayout ly_vote;
    private ISubjectService subjectService;
    /**
     * Category names for the chooser dialog, one per entry of cate_list at the same index, so a
     * dialog position maps straight to a category.
     */
    private List<String> cateTxtList;
    private TypeDialog cateDialog;
    /**
     * Index of the chosen category in cate_list and cateTxtList; it starts at 0, so the first
     * category counts as chosen until the user or the edited topic picks another.
     */
    private int cateSel;
    private List<ITopicCategoryBean>cate_list;
    /**
     * Id of the topic being edited, or 0 when a new topic is being written; it decides between
     * topicUpdate and topicSave on submit.
     */
    private int topic_id;

    @Override
    public void loadView() {
        setContentView(R.layout.activity_topic_create);
        subjectService = SubjectServiceImpl.getInstance();
        cateTxtList = new ArrayList<>();
        topic_id = getIntent().getIntExtra("PARAM_TOPIC_ID",0);
    }

    @Override
    public void findWidget() {
        mOptionsView = findViewById(R.id.optionsView);
        tv_include_middle = findViewById(R.id.tv_include_middle);
        title_left = findViewById(R.id.title_left);
        et_topic_title = findViewById(R.id.et_topic_title);
        et_topic_type = findViewById(R.id.et_topic_type);
        et_topic_content = findViewById(R.id.et_topic_content);
        view_open_vote = findViewById(R.id.view_open_vote);
        et_topic_vote_title = findViewById(R.id.et_topic_vote_title);
        view_open_vote_type1 = findViewById(R.id.view_open_vote_type1);
        view_open_vote_type2 = findViewById(R.id.view_open_vote_type2);
        btn_commit = findViewById(R.id.btn_commit);
        ly_vote = findViewById(R.id.ly_vote);

        // Sets the two labels of the switch that decides whether vote results are shown; its
        // result becomes the vote's result flag on submit.
        view_open_vote_type2.setContent("不显示","显示");

        tv_include_middle.setText("发布话题");


        // The category list is fetched first, and the detail request sits inside this callback so
        // that init can match the topic's category against cate_list.
        subjectService.topicCategory(new HttpRequestCollectionHandler<ITopicCategoryBean>() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                IResultBean result = (IResultBean) msg.obj;
                // On failure cate_list stays null and cateTxtList stays empty, but the edit branch
                // below still runs; init then skips the category match.
                if(result.getCode() == RequestCode.SUCCESS){
                    cate_list = (List<ITopicCategoryBean>)result.getObject();

                    for (ITopicCategoryBean bean : cate_list) {
                        cateTxtList.add(bean.getName());
                    }
                }
                if(topic_id != 0){//修改话题
                    subjectService.topicDetail(topic_id , new HttpRequestObjectHandler<TopicBean>() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            IResultBean result = (IResultBean) msg.obj;
                            if(result.getCode() == RequestCode.SUCCESS){
                                TopicBean bean = (TopicBean)result.getObject();
                                init(bean);

                            }
                        }
                    });
                }


            }
        });


    }

    /**
     * Fills the form from a loaded topic by scanning cate_list for the topic's category id: with
     * ids [5, 8, 12] and a category id of 8, cateSel becomes 1 and the name at index 1 is written
     * into the type field; with no match, cateSel keeps its earlier value.
     */
    private void init(TopicBean bean) {

        et_topic_title.setText(bean.getTitle());
        int i = 0;
        if (cate_list != null) {
            for (ITopicCategoryBean b : cate_list) {
                if(b.getId() == bean.getCategoryId()){
                    cateSel = i;
                    break;
                }
                i++;
            }
        }
        // Besides writing the category name, this builds the chooser dialog if it does not exist
        // yet and preselects the matched index.
        cateSelShow();
        et_topic_content.setText(bean.getContent());

        // A topic with a vote turns the vote switch on and starts a separate request for the vote
        // settings; the vote section is made visible right away, while that request is still in
        // flight.
        if(bean.isVote()){
            view_open_vote.setResult(true);
            subjectService.topicVoteGet(userBean.getToken(), topic_id, new HttpRequestObjectHandler<TopicVoteVOBean>() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    IResultBean result = (IResultBean) msg.obj;
                    if(result.getCode() == RequestCode.SUCCESS){
                        TopicVoteVOBean voteVOBean = (TopicVoteVOBean)result.getObject();
                        TopicVoteInit(voteVOBean);
                    }
                }
            });


            ly_vote.setVisibility(View.VISIBLE);
        }else{
            view_open_vote.setResult(false);
            ly_vote.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the loaded vote into the vote widgets. Type 1 turns the first switch on and any other
     * type turns it off, the reverse of submit, which sends 1 when that switch is on and 2 when it
     * is off.
     */
    private void TopicVoteInit(TopicVoteVOBean voteVOBean) {
        et_topic_vote_title.setText(voteVOBean.getName());
        if(voteVOBean.getType() == 1){
            view_open_vote_type1.setResult(true);
        }else{
            view_open_vote_type1.setResult(false);
        }
        if(voteVOBean.isResult()){
            view_open_vote_type2.setResult(true);
        }else{
            view_open_vote_type2.setResult(false);
        }

        // Each option name is appended to the options view; nothing here clears entries it already
        // holds.
        List<TopicVoteOptionBean> options = voteVOBean.getTopicVoteOptions();
        for (TopicVoteOptionBean bean : options) {
            mOptionsView.add(bean.getName());
        }
    }


    @Override
    public void setOnclick() {
        title_left.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        // The vote section starts hidden and from then on follows the vote switch through the
        // listener below.
        ly_vote.setVisibility(View.GONE);
        view_open_vote.setOpenListener(new ViewOpen.OnViewOpen() {
            @Override
            public void openStatus(boolean isOpen) {
               if(isOpen){
                   ly_vote.setVisibility(View.VISIBLE);
               }else{
                   ly_vote.setVisibility(View.GONE);
               }
            }
        });

        // cateSelShow runs first so the dialog exists before show is called, since the dialog is
        // only created on its first call.
        et_topic_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cateSelShow();
                cateDialog.show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;

            // Checks run in the order title, category, content, then vote title and options, the
            // last two only when the vote switch is on; the first empty field shows a toast and
            // stops the submit, and for options the result of check decides.
            case R.id.btn_commit:
                if(ConfigUtil.getEmptyStr(et_topic_title.getText().toString())){
                    ToastUtil.show(this,"请输入话题名称");
                    return;
                }
                if(ConfigUtil.getEmptyStr(et_topic_type.getText().toString())){
                    ToastUtil.show(this,"请输入话题分类");
                    return;
                }
                if(ConfigUtil.getEmptyStr(et_topic_content.getText().toString())){
                    ToastUtil.show(this,"请输入话题内容");
                    return;
                }
                if(view_open_vote.getResult()){
                   if(ConfigUtil.getEmptyStr(et_topic_vote_title.getText().toString())){
                       ToastUtil.show(this,"请输入投票标题");
                       return;
                   }

                   if(!mOptionsView.check()){
                       return;
                   }
                }

                // The vote bean stays null when the vote switch is off; otherwise it carries the
                // title, type 1 or 2 from the first switch, the show-results flag from the second
                // switch and the option list.
                TopicVoteVOBean vote = null;
                if(view_open_vote.getResult()){
                    vote = new TopicVoteVOBean();
                    vote.setName(et_topic_vote_title.getText().toString());
                    vote.setType(view_open_vote_type1.getResult() ? 1 : 2);
                    vote.setResult(view_open_vote_type2.getResult());
                    vote.setOptions(mOptionsView.getResult());
                }

                // The category id is read from cate_list at cateSel, so the submit depends on the
                // category list having loaded. Editing sends topic_id, and creating sends null in
                // the same position.
                if(topic_id != 0){
                    subjectService.topicUpdate(userBean.getToken(),
                            cate_list.get(cateSel).getId(),
                            et_topic_content.getText().toString(),
                            topic_id,
                            et_topic_title.getText().toString(),
                            vote,
                            view_open_vote.getResult(),
                            new HttpRequestObjectHandler(){

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    IResultBean result = (IResultBean) msg.obj;
                                    // Success shows a toast and closes the screen; any other code
                                    // shows a failure toast and leaves the form open for another
                                    // try.
                                    if(result.getCode() == RequestCode.SUCCESS){
                                        ToastUtil.show(TopicCreateActivity.this,"提交成功,请等待审核");
                                        finish();

                                    }else{
                                        ToastUtil.show(TopicCreateActivity.this,"提交失败");
                                    }
                                }
                            });

                }else{
                    subjectService.topicSave(userBean.getToken(),
                            cate_list.get(cateSel).getId(),
                            et_topic_content.getText().toString(),
                            null,
                            et_topic_title.getText().toString(),
                            vote,
                            view_open_vote.getResult(),
                            new HttpRequestObjectHandler(){

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    IResultBean result = (IResultBean) msg.obj;
                                    if(result.getCode() == RequestCode.SUCCESS){
                                        ToastUtil.show(TopicCreateActivity.this,"提交成功,请等待审核");
                                        finish();

                                    }else{
                                        ToastUtil.show(TopicCreateActivity.this,"提交失败");
                                    }
                                }
                            });
                }




                break;
        }
    }


    /**
     * Hides the keyboard, builds the chooser dialog once over cateTxtList and writes the current
     * choice into the type field. Every use of cateSel here is range-checked, so an empty category
     * list leaves the field unchanged instead of failing.
     */
    private void cateSelShow() {
        hideSoftInputFromWindow();
        if (cateDialog == null) {
            cateDialog = new TypeDialog(TopicCreateActivity.this, R.string.subject_type, cateTxtList,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Picking an entry stores its position, writes its name into the type
                            // field, closes the dialog and marks that position as selected for the
                            // next time the dialog opens.
                            cateSel = position;
                            et_topic_type.setText(cateTxtList.get(cateSel));
                            dialogCancel(cateDialog);
                            if (cateSel >= 0 && cateSel < cateTxtList.size()) {
                                cateDialog.setSelect(cateSel);
                            }
                        }
                    });
            if (cateSel >= 0 && cateSel < cateTxtList.size()) {
                cateDialog.setSelect(cateSel);
            }
        }

        if (cateSel >= 0 && cateSel < cateTxtList.size()) {
            et_topic_type.setText(cateTxtList.get(cateSel));
        }
    }

    /**
     * Dismisses the dialog when one exists; a null dialog is ignored.
     */
    private void dialogCancel(TypeDialog mDialog) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
