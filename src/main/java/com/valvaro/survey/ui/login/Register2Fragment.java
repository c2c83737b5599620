/*
 * Second registration step: a form where the user picks a securities company, one of its
 * departments, a city, a sex, a birth year and an education level, and types an email, a nickname
 * and a name. It then submits these together with the mobile, code and password given through
 * setInfo. The company list is loaded with id "0" when the view is built. Choosing a company
 * clears any earlier department and loads that company's departments with its id. City lists come
 * from setCity and feed a two-level picker that also records province_id and city_id. Input is
 * checked by RequestCheckUtil.registerInfo2, then userService.registerInfo replies to handler,
 * which either shows a notice leading to MainActivity or shows an error.
 */
package com.valvaro.survey.ui.login;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valvaro.survey.R;
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.city.JsonBean;
import com.valvaro.survey.dialog.BottomDialog;
import com.valvaro.survey.dialog.LoadDialog;
import com.valvaro.survey.dialog.StockDialog;
import com.valvaro.survey.dialog.TypeDialog;
import com.valvaro.survey.event.MainEvent;
import com.valvaro.survey.http.handler.HttpRequestCollectionHandler;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.model.IStockBean;
import com.valvaro.survey.service.IUserService;
import com.valvaro.survey.service.impl.UserServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.ui.MainActivity;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.util.RequestCheckUtil;
import com.valvaro.survey.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Register2Fragment extends Fragment {
	private EditText et_openStockjobber,et_openDepartment,et_email,et_city,et_nickname,et_userName,et_sex,et_age,et_education;
	private Button btn_commit;
	private IUserService userService;
	protected Dialog dialogLoading;
	private TypeDialog sexTypeDialog,ageDateDialog,educationDialog;
	private DatePickerDialog dateDialog;
	private String[] sexArr,educationArr;
	private List<String> dateList;
	/**
	 * Both lists are set only by SUCCESS replies of userService.stock. Until then they are null
	 * and the matching click listeners do nothing.
	 */
	private List<IStockBean> stock_list,department_list;
	private StockDialog stockDialog, departmentDialog;
	/**
	 * The selection indexes start at -1, meaning nothing is chosen yet. stockSel and departmentSel
	 * index into stock_list and department_list. province_id and city_id stay null until a city is
	 * picked.
	 */
	private Integer sexSel=-1,educationSel=-1,stockSel=-1,departmentSel=-1,province_id,city_id;
	/**
	 * setCity replaces these. The empty defaults let the city picker open with no rows instead of
	 * failing on null.
	 */
	private List<JsonBean> options1Items = new ArrayList<>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
	/**
	 * setInfo fills these, and they are passed unchanged to registerInfo on submit.
	 */
	private String mobile, code, password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_register2, null);
		userService= UserServiceImpl.getInstance();
		// One loading dialog is kept per view. The commit button shows it and handler dismisses
		// it.
		dialogLoading = LoadDialog.getLoginDialog(getActivity(),R.string.prompt_publishing);
		init(v);
		return v;
	}

	private void init(View v) {
		// Builds the birth-year choices for the age dialog: 100 entries counting down from the
		// current year. For a current year Y the list runs Y, Y-1, ..., Y-99.
		int year=Calendar.getInstance().get(Calendar.YEAR);
		dateList=new ArrayList<String>();
		for(int i=0;i<100;i++){
			dateList.add(""+(year-i));
		}
		et_openStockjobber= v.findViewById(R.id.et_openStockjobber);
		et_openDepartment= v.findViewById(R.id.et_openDepartment);
		et_email= v.findViewById(R.id.et_email);
		et_nickname= v.findViewById(R.id.et_nickname);
        et_userName= v.findViewById(R.id.et_userName);
		et_age= v.findViewById(R.id.et_age);
		et_city= v.findViewById(R.id.et_city);
		et_sex= v.findViewById(R.id.et_sex);
		et_education= v.findViewById(R.id.et_education);
		btn_commit= v.findViewById(R.id.btn_commit);
		
		sexArr=getResources().getStringArray(R.array.user_sex);
		educationArr=getResources().getStringArray(R.array.user_education);
		et_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止出现两个键盘同时存在的问题
				EventBus.getDefault().post(new MainEvent(3));
				showPickerView();
			}
		});
		et_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexSelShow();
			}
		});
		et_openStockjobber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored until the company list has loaded.
				if(stock_list!=null&&stock_list.size()>0){
					stockSelShow();
				}
			}
		});
		et_openDepartment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stockSel==-1){
					ToastUtil.show(getActivity(),"请先选择所属证券公司");
					return;
				}
				// department_list is null between choosing a company and the reply with its
				// departments, so a click in that window does nothing.
				if(department_list!=null&&department_list.size()>0){
					departmentSelShow();
				}
			}
		});
		et_age.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ageDateShow();
			}
		});
		et_education.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				educationSelShow();
			}
		});
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation receives the trimmed field texts plus sexSel. The request is sent
				// only when it returns true.
				if(RequestCheckUtil.registerInfo2(getActivity(),et_openStockjobber.getText().toString().trim(),et_openDepartment.getText().toString().trim(),et_email.getText().toString().trim(),
						et_city.getText().toString().trim(),et_nickname.getText().toString().trim(), et_userName.getText().toString().trim(),sexSel,
						et_age.getText().toString().trim(),et_education.getText().toString().trim())){
					if(!dialogLoading.isShowing()){
						dialogLoading.show();
					}
					// The company and department ids are read by index, so sending depends on
					// stockSel and departmentSel pointing into the current stock_list and
					// department_list. The loading dialog stays up until handler receives the
					// reply.
					userService.registerInfo(stock_list.get(stockSel).getId()+"", department_list.get(departmentSel).getId()+"",  
							"", et_email.getText().toString().trim(), province_id, city_id,
							et_nickname.getText().toString().trim(),  et_userName.getText().toString().trim(), sexSel, et_age.getText().toString().trim(), et_education.getText().toString().trim(),
							1, mobile, code, password, handler);
				}
			}
		});

		// Loads the company list with id "0". The same call with a company's id is used in
		// stockSelShow for its departments. A non-SUCCESS reply leaves stock_list null, so the
		// company field stays inert.
		userService.stock("0",new HttpRequestCollectionHandler<IStockBean>(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				IResultBean model= (IResultBean) msg.obj;
				if(model.getCode()== RequestCode.SUCCESS){
					stock_list= (List<IStockBean>) model.getObject();
				}
				
			}
		});
	}

	/**
	 * 证券公司选择弹框
	 */
	private void stockSelShow() {
		// The dialog is built once, over the stock_list present at that time. Later opens reuse it
		// and its listener.
		if(stockDialog==null){
			stockDialog=new StockDialog(getActivity(), R.string.dialog_stock_title, stock_list, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					stockSel=position;
					et_openStockjobber.setText(stock_list.get(stockSel).getName());
					// 更换证券公司后，之前选择的营业部不再有效
					departmentSel=-1;
					department_list=null;
					et_openDepartment.setText("");
					stockDialog.dismiss();
					// Loads the departments of the chosen company by its id. department_list is
					// emptied above and filled only on a SUCCESS reply, so until that reply arrives
					// the department picker offers nothing.
					userService.stock(stock_list.get(stockSel).getId()+"",new HttpRequestCollectionHandler<IStockBean>(){
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							IResultBean model= (IResultBean) msg.obj;
							if(model.getCode()== RequestCode.SUCCESS){
								department_list= (List<IStockBean>) model.getObject();
							}
							
						}
					});
				}
			});
			// The earlier choice is marked only when the dialog is first built.
			if(stockSel>=0&&stockSel<stock_list.size()){
				stockDialog.setSelect(stockSel);
			}
		}
		stockDialog.show();
	}
	
	/**
	 * 营业部选择弹框
	 */
	private void departmentSelShow() {
		// This dialog is rebuilt on every open, so it always shows the current department_list.
		departmentDialog=new StockDialog(getActivity(), R.string.dialog_department_title, department_list, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				departmentSel=position;
				et_openDepartment.setText(department_list.get(departmentSel).getName());
				departmentDialog.dismiss();
			}
		});
		// Highlights the previous department. departmentSel is reset to -1 whenever the company
		// changes, so a row from another company's list is never marked.
		if(departmentSel>=0&&departmentSel<department_list.size()){
			departmentDialog.setSelect(departmentSel);
		}
		departmentDialog.show();
	}

	/**
	 * 年龄选择弹框
	 */
	private void ageDateShow() {
		// Built once over dateList. The picked year text goes into et_age, and no index is kept.
		if(ageDateDialog==null){
			ageDateDialog=new TypeDialog(getActivity(), R.string.dialog_year_type_title,dateList, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					et_age.setText(dateList.get(position));
					dialogCancel(ageDateDialog);

				}
			});
		}
		ageDateDialog.show();
	}
	
	/**
	 * 性别选择弹框
	 */
	private void sexSelShow() {
		if(sexTypeDialog==null){
			sexTypeDialog=new TypeDialog(getActivity(), R.string.dialog_sex_type_title,Arrays.asList(sexArr), new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					sexSel=position;
					// The text is looked up with sexSel+1. For example, picking row 0 passes 1 to
					// ConfigUtil.getArraySelect.
					et_sex.setText(ConfigUtil.getArraySelect(sexArr, sexSel+1));
					dialogCancel(sexTypeDialog);
					// Marks the new row so that it is highlighted the next time the reused dialog
					// opens.
					if(sexSel>=0&&sexSel<sexArr.length){
						sexTypeDialog.setSelect(sexSel);
					}
				}
			});
			if(sexSel>=0&&sexSel<sexArr.length){
				sexTypeDialog.setSelect(sexSel);
			}
		}
		sexTypeDialog.show();
	}
	
	/**
	 * 学历选择弹框
	 */
	private void educationSelShow() {
		if(educationDialog==null){
			educationDialog=new TypeDialog(getActivity(), R.string.dialog_education_type_title,Arrays.asList(educationArr), new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					educationSel=position;
					// The lookup uses the same +1 offset as the sex field. Only the resulting text
					// is sent on submit, not educationSel.
					et_education.setText(ConfigUtil.getArraySelect(educationArr, educationSel+1));
					dialogCancel(educationDialog);
					if(educationSel>=0&&educationSel<educationArr.length){
						educationDialog.setSelect(educationSel);
					}
				}
			});
			if(educationSel>=0&&educationSel<educationArr.length){
				educationDialog.setSelect(educationSel);
			}
		}
		educationDialog.show();
	}
	
	private void dialogCancel(TypeDialog d) {
		if(d!=null){
			d.dismiss();
		}
	}

	/**
	 * Handles the registerInfo reply. On SUCCESS it shows a notice whose button opens MainActivity
	 * and finishes the hosting activity. Otherwise ConfigUtil.getErrorMsg reports the code and
	 * message. In both cases the loading dialog is dismissed unless the activity is finishing.
	 */
	private HttpRequestObjectHandler<UserBean> handler=new HttpRequestObjectHandler<UserBean>(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IResultBean model= (IResultBean) msg.obj;
            if(model.getCode()== RequestCode.SUCCESS){
                BottomDialog.getDialogOK(getActivity(),"您的资料正在审核中，<br />"
                        +"\n审核通过后，工作人员将第一时间电话通知，您可凭借注册手机号登录系统。",new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),
                                MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }).show();
            }else{
                ConfigUtil.getErrorMsg(getActivity(), model.getCode(), model.getMessage(),
                        true,getActivity().isFinishing());
            }
            if(!getActivity().isFinishing()){
                if(dialogLoading!=null&&dialogLoading.isShowing()){
                    dialogLoading.dismiss();
                }
            }
        }
    };

	/**
	 * Stores the lists by reference. showPickerView reads them on each open, so this only has to
	 * be called before the city field is tapped.
	 */
	public void setCity(List<JsonBean> options1Items, ArrayList<ArrayList<String>> options2Items){
		this.options1Items = options1Items;
		this.options2Items = options2Items;
	}
	public void setInfo(String mobile, String code , String password){
		this.mobile=mobile;
		this.code = code;
		this.password = password;
	}


	private void showPickerView() {// 弹出选择器
		// A new picker is built on every open, from the city lists current at that moment.
		OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				//返回的分别是三个级别的选中位置
				String province;
				String city;
				// Empty lists give empty names. With no provinces loaded the field reads just "-".
				if( options1Items.size()>0){
					province = options1Items.get(options1).getPickerViewText();
				}else {
					province = "";
				}
				if(options2Items.size()>0 && options2Items.get(options1).size() > 0){
					city = options2Items.get(options1).get(options2);
				}else {

					city ="";
				}
				String tx = province+"-"+city;
				et_city.setText(tx);



				// The ids come from options1Items and its children, not from options2Items. Both
				// lists must stay in the same order for the ids to match the shown names. A province
				// without cities leaves city_id null.
				province_id = options1Items.get(options1).getValue();
				city_id = options1Items.get(options1).getChildren().size() > 0
						? options1Items.get(options1).getChildren().get(options2).getValue() : null;
			}
		})
				.setTitleText("城市选择")
				.setDividerColor(Color.BLACK)
				.setTextColorCenter(Color.BLACK)
				.setContentTextSize(20)
				.build();

		// options2Items.get(i) must hold the city names of options1Items.get(i). The select
		// listener relies on that pairing for both the text and the ids.
		pvOptions.setPicker(options1Items, options2Items);//二级选择器
		pvOptions.show();
	}
	/**
	 * Closes the soft keyboard for the window that the given view is attached to, using that
	 * view's application window token.
	 */
	public static void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}




}
