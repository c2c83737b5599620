/*
 * Collects a user's registration profile on one screen and sends it to the user service, together
 * with the mobile, code and password given through setInfo. Tapping the city, sex, education, age
 * and open-date fields opens pickers. Each picker writes the chosen text into its field and keeps
 * side state (sexSel, educationSel, province_id, city_id) that the submit step reads. The commit
 * button validates some fields, shows the loading dialog and calls registerInfo. The reply goes to
 * the handler field, which saves the account, may bind a pending third-party login, and opens
 * MainActivity. setCity must supply the province and city lists before the city picker has
 * anything to show.
 */
package com.valvaro.survey.ui.login;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valvaro.survey.R;
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.city.JsonBean;
import com.valvaro.survey.dialog.LoadDialog;
import com.valvaro.survey.dialog.TypeDialog;
import com.valvaro.survey.event.MainEvent;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.service.IUserService;
import com.valvaro.survey.service.impl.UserServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.ui.MainActivity;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.util.DateUtil;
import com.valvaro.survey.util.PreferenceUtils;
import com.valvaro.survey.util.RequestCheckUtil;
import com.valvaro.survey.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Register1Fragment extends Fragment {


    private EditText et_openStockjobber;
    private EditText et_openDepartment;
    private EditText et_open_date;
    private EditText et_email;
    private EditText et_city;
    private EditText et_nickname;
    private EditText et_userName;
    private EditText et_age;
    private EditText et_sex;
    private EditText et_education;
    private Button btn_commit;

    private String[] sexArr;
    private String[] educationArr;
    private TypeDialog sexTypeDialog;
    private TypeDialog educationDialog;
    private TypeDialog ageDateDialog;
    private TypeDialog openDateDialog;
    private DatePickerDialog dateDialog;
    /**
     * Zero-based index into sexArr of the chosen item. -1 means nothing has been picked yet, and
     * this index is what validation and registerInfo receive as the sex type.
     */
    private Integer sexSel = -1;
    /**
     * Same scheme for educationArr, but on commit only the education text is sent, not this index.
     */
    private Integer educationSel = -1;
    /**
     * Both stay null until a province is picked in showPickerView, and they are passed to
     * registerInfo as they are.
     */
    private Integer province_id;
    private Integer city_id;

    private IUserService userService;
    protected Dialog dialogLoading;
    /**
     * Replaced wholesale by setCity. The picker and its listener read whichever lists were set
     * last.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Year strings shared by the age and open-date dialogs, filled in init.
     */
    private List<String> dateList;

    /**
     * Set by setInfo and sent with the registration. On success, mobile is also stored as the
     * account name.
     */
    private String mobile;
    private String code;
    private String password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The service and loading dialog are set up before init, because the commit listener wired
        // there uses both.
        View view = inflater.inflate(R.layout.fragment_register1, null);
        userService = UserServiceImpl.getInstance();
        dialogLoading = LoadDialog.getLoginDialog(getActivity(), R.string.prompt_publishing);
        init(view);
        return view;
    }

    private void init(View view) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // the last 100 years, newest first
        dateList = new ArrayList<>();
        // With current year Y the list runs Y, Y-1, ... Y-99, so the entry at position p is Y-p.
        for (int i = 0; i < 100; i++) {
            dateList.add((year - i) + "");
        }

        et_openStockjobber = view.findViewById(R.id.et_openStockjobber);
        et_openDepartment = view.findViewById(R.id.et_openDepartment);
        et_email = view.findViewById(R.id.et_email);
        et_nickname = view.findViewById(R.id.et_nickname);
        et_userName = view.findViewById(R.id.et_userName);
        et_age = view.findViewById(R.id.et_age);
        et_city = view.findViewById(R.id.et_city);
        et_sex = view.findViewById(R.id.et_sex);
        et_education = view.findViewById(R.id.et_education);
        et_open_date = view.findViewById(R.id.et_open_date);
        btn_commit = view.findViewById(R.id.btn_commit);
        sexArr = getResources().getStringArray(R.array.user_sex);
        educationArr = getResources().getStringArray(R.array.user_education);

        // Prepared with mOnDateSetListener, which writes a formatted date into the open-date field
        // when a date is set.
        dateDialog = LoadDialog.dateDialog(getActivity(), "", mOnDateSetListener);
        et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a MainEvent with code 3 before showing the picker. What that code triggers
                // is up to the EventBus subscribers.
                EventBus.getDefault().post(new MainEvent(3));
                showPickerView();
            }
        });

        et_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexSelShow();
            }
        });
        et_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                educationSelShow();
            }
        });
        et_open_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDateShow();
            }
        });
        et_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ageDateShow();
            }
        });


        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String openDate = et_open_date.getText().toString().trim();
                String area = et_city.getText().toString().trim();
                String nickName = et_nickname.getText().toString().trim();
                // The sex check uses the picked index rather than the field text, so -1 stands for
                // an empty choice.
                Integer sexType = sexSel;
                String age = et_age.getText().toString().trim();
                String education = et_education.getText().toString().trim();

                // Only these six values are validated. Broker, department, email, user name,
                // province_id and city_id go to the service without a check here.
                boolean b = RequestCheckUtil.registerInfo1(getActivity(), openDate, area, nickName, sexType, age, education);
                if (b) {
                    // The guard avoids calling show on an already visible dialog if commit is
                    // tapped again before the reply.
                    if (!dialogLoading.isShowing()) {
                        dialogLoading.show();
                    }
                    // The fixed 2 and the handler field are passed straight to the service, and
                    // the reply arrives in handler.handleMessage.
                    userService.registerInfo(et_openStockjobber.getText().toString().trim(), et_openDepartment.getText().toString().trim(), et_open_date.getText().toString().trim(),
                            et_email.getText().toString().trim(), province_id, city_id, et_nickname.getText().toString().trim(), et_userName.getText().toString().trim(), sexSel,
                            et_age.getText().toString().trim(), et_education.getText().toString().trim(), 2, mobile, code, password, handler);
                }
            }
        });
    }

    /**
     * Handles the registration reply. msg.obj must be an IResultBean, and on success its object
     * must be a UserBean.
     */
    private HttpRequestObjectHandler<UserBean> handler = new HttpRequestObjectHandler<UserBean>() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final IResultBean result = (IResultBean) msg.obj;

            if (result.getCode() == RequestCode.SUCCESS) {
                UserBean data = (UserBean) result.getObject();
                // If saveUserInfo returns null, the user stays on this screen with no message,
                // though the loading dialog is still dismissed below.
                if (ConfigUtil.saveUserInfo(getActivity(), data) != null) {
                    PreferenceUtils.setPrefString(getActivity(), "user_account", mobile);
                    // authorizeType defaults to 0 and snsKey to empty, so binding runs only when
                    // an earlier step stored both values.
                    Integer authorizeType = PreferenceUtils.getPrefInt(getActivity(), "authorizeType", 0);
                    String snsKey = PreferenceUtils.getPrefString(getActivity(), "PARAM_SNS_KEY", "");
                    if (authorizeType.intValue() > 0 && !ConfigUtil.getEmptyStr(snsKey)) {
                        // bind the pending third-party login to the new account
                        userService.snsBinding(data.getToken(), authorizeType, snsKey, new HttpRequestObjectHandler<IResultBean>() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                IResultBean bindResult = (IResultBean) msg.obj;
                                // MainActivity opens once the binding reply arrives, whatever that
                                // reply is. The toast shows the registration message, or the
                                // binding one when binding failed.
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);
                                ToastUtil.show(getActivity(), bindResult.getCode() == RequestCode.SUCCESS ? result.getMessage() : bindResult.getMessage());
                            }
                        });
                    } else {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                // Non-success codes go to ConfigUtil.getErrorMsg, which is also told whether the
                // activity is finishing.
                ConfigUtil.getErrorMsg(getActivity(), result.getCode(), result.getMessage(), true, getActivity().isFinishing());
            }
            // On the binding path this runs as soon as snsBinding is called, so the loading dialog
            // closes before the binding reply comes back.
            if (!getActivity().isFinishing()  && dialogLoading != null && dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
        }
    };

    /**
     * Builds the year dialog on first use and reuses it on later taps. dateList must already be
     * filled, which init does.
     */
    private void ageDateShow() {
        if (ageDateDialog == null) {
            ageDateDialog = new TypeDialog(getActivity(), R.string.dialog_year_type_title, dateList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position maps straight to a year: position 0 is the current year,
                    // position 5 is five years back.
                    et_age.setText(dateList.get(position));
                    dialogCancel(ageDateDialog);
                }
            });
        }
        ageDateDialog.show();
    }

    /**
     * Works like ageDateShow, but with its own dialog instance that writes into et_open_date.
     */
    private void openDateShow() {
        if (openDateDialog == null) {
            openDateDialog = new TypeDialog(getActivity(), R.string.dialog_year_type_title, dateList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    et_open_date.setText(dateList.get(position));
                    dialogCancel(openDateDialog);
                }
            });
        }
        openDateDialog.show();
    }

    private void sexSelShow() {
        if (sexTypeDialog == null) {
            sexTypeDialog = new TypeDialog(getActivity(), R.string.dialog_sex_type_title, Arrays.asList(sexArr), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is zero-based, but getArraySelect receives position + 1, so picking
                    // the first entry passes 1.
                    sexSel = position;
                    et_sex.setText(ConfigUtil.getArraySelect(sexArr, sexSel+1));
                    dialogCancel(sexTypeDialog);
                    // Marking the choice keeps it highlighted when the reused dialog opens again.
                    if (sexSel >= 0 && sexSel < sexArr.length) {
                        sexTypeDialog.setSelect(sexSel);
                    }
                }
            });
            // This runs only when the dialog is first built.
            if (sexSel >= 0 && sexSel < sexArr.length) {
                sexTypeDialog.setSelect(sexSel);
            }
        }
        sexTypeDialog.show();
    }

    /**
     * Mirrors sexSelShow for educationArr, with educationSel as the kept index.
     */
    private void educationSelShow() {
        if (educationDialog == null) {
            educationDialog = new TypeDialog(getActivity(), R.string.dialog_education_type_title, Arrays.asList(educationArr), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    educationSel = position;
                    et_education.setText(ConfigUtil.getArraySelect(educationArr, educationSel+1));
                    dialogCancel(educationDialog);
                    if (educationSel >= 0 && educationSel < educationArr.length) {
                        educationDialog.setSelect(educationSel);
                    }
                }
            });
            if (educationSel >= 0 && educationSel < educationArr.length) {
                educationDialog.setSelect(educationSel);
            }
        }
        educationDialog.show();
    }

    /**
     * Null-tolerant dismiss, used by each TypeDialog listener after a choice is written.
     */
    private void dialogCancel(TypeDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months start at 0, so month + 1 turns March's 2 into 3. The result is the
            // year, month and day joined by hyphens.
            et_open_date.setText(year + "-" + DateUtil.mouthDatetoTwo(month + 1) + "-" + DateUtil.mouthDatetoTwo(day));
        }
    };

    /**
     * Keeps the caller's lists rather than copies. showPickerView reads them on each tap, so they
     * must be set before the city field is tapped for the picker to offer entries.
     */
    public void setCity(List<JsonBean> options1Items, ArrayList<ArrayList<String>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    /**
     * These credentials from the caller are sent with the profile on commit. Without this call,
     * mobile, code and password stay null.
     */
    public void setInfo(String mobile, String code, String password) {
        this.mobile = mobile;
        this.code = code;
        this.password = password;
    }

    /**
     * Builds a fresh two-level picker each time it opens, with provinces from options1Items and
     * each province's city names from options2Items at the same index.
     */
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String opt1text = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                // If a province has no city names, opt2text is empty, and the field shows the
                // province name followed by a lone hyphen.
                String opt2text = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";

                String tx = opt1text + "-" + opt2text;

                et_city.setText(tx);
                // The ids come from getChildren(), while the city label comes from options2Items.
                // Both must list the same cities in the same order, or the label and city_id will
                // disagree. A province without cities leaves city_id null.
                province_id = options1Items.get(options1).getValue();
                city_id = options1Items.get(options1).getChildren().size() > 0
                        ? options1Items.get(options1).getChildren().get(options2).getValue() : null;

            }
        }).setTitleText("\u57ce\u5e02\u9009\u62e9")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // The lists must be index-aligned: options2Items.get(i) holds the city names of
        // options1Items.get(i), and options2 indexes into that inner list.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

}
