/*
 * Shows and edits the signed-in user's profile: it loads the profile from the server, fills the
 * form, lets the user pick gender, education, birth year and city in dialogs, and saves the form
 * back. The avatar is changed through a bottom menu that either takes a photo or picks one from
 * the gallery, then uploads it at once and stores the new avatar address in the local user record.
 * loadView must run before findWidget, because findWidget uses the user service and the loading
 * dialog that loadView creates. The picker dialogs and the save handler share the selection fields
 * sexSel and educationSel and the city ids.
 */
package com.valvaro.survey.ui.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.valvaro.http.OKHttpManager;
import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.R;
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.dialog.BottomDialog;
import com.valvaro.survey.dialog.LoadDialog;
import com.valvaro.survey.dialog.TypeDialog;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.service.IUserService;
import com.valvaro.survey.service.impl.UserServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.util.AbFileUtil;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.util.RequestCheckUtil;
import com.valvaro.survey.util.ToastUtil;
import com.valvaro.survey.view.AppLog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 基本资料
 */
public class PersonSettingActivity extends BaseActivity implements View.OnClickListener {

	private final String mPageName = "PersonSettingActivity";
	private ScrollView srcollview;
	private Dialog saveDialog;
	private TypeDialog ageDateDialog;
	private TypeDialog educationDialog;
	private TypeDialog sexTypeDialog;
	/**
	 * Display labels from resources, indexed from 0, while the server's gender value is 1-based.
	 */
	private String[] sexArr;    //性别
	private String[] educationArr;   //学历
	/**
	 * Index into sexArr, 0-based, where -1 means no selection; it is sent as is in the save
	 * request.
	 */
	private Integer sexSel = -1;   //性别
	/**
	 * Index into educationArr, 0-based, where -1 means the stored education matched no entry.
	 */
	private Integer educationSel = -1;   //学历
	private IUserService userService;
	private TextView tv_source;
	private EditText et_nickname;
	private EditText et_username;
	private TextView tv_mobile_number;
	private EditText et_common_email;
	private TextView tv_gener;
	private TextView tv_city;
	private TextView tv_education;
	private TextView tv_age;
	private TextView et_stockjobber;
	private TextView et_department;
	private EditText et_workyear;
	private EditText et_fund_category;
	private EditText et_fund_type;
	private EditText et_fund_year;
	private EditText et_fund_total;
	private LinearLayout ly_right;
	/**
	 * Years offered by the age picker, built once in loadView.
	 */
	private List<String> dateList;
	private ImageView iv_photo;
	private RelativeLayout rl_photo;
	private Button btn_camera;
	private Button btn_alurm;
	private Button btn_cancel;
	private Dialog uploadPhotoDialog;
	/**
	 * Path of the image to upload: set before the camera starts so that onActivityResult can find
	 * the file, or set from the gallery result.
	 */
	private String picPath;
	private ImageView iv_username;
	private ImageView iv_gener;
	private ImageView iv_stockjobber;
	private ImageView iv_department;


	/**
	 * Built during field initialisation with this activity; the camera and gallery buttons share
	 * it for their runtime permission requests.
	 */
	RxPermissions rxPermissions = new RxPermissions(this);


	@Override
	public void loadView() {
		setContentView(R.layout.activity_person_setting);
		userService = UserServiceImpl.getInstance();
		sexArr = getResources().getStringArray(R.array.user_sex);
		educationArr = getResources().getStringArray(R.array.user_education);
		// The load dialog covers the profile fetch, and the save dialog covers the save request in
		// onClick.
		dialogLoading = LoadDialog.getLoginDialog(this, R.string.prompt_loading);
		saveDialog = LoadDialog.getLoginDialog(this, R.string.prompt_saving);

		//初始化日期
		int current = Calendar.getInstance().get(Calendar.YEAR) - 18;
		// One hundred years, newest first, from the current year minus 18 down to the current year
		// minus 117, so the youngest year offered is 18 years back.
		dateList = new ArrayList<>();
		for (int i = 0; i < 100; i++) {
			dateList.add("" + (current - i));
		}
	}

	@Override
	public void findWidget() {
		iv_photo = findViewById(R.id.iv_photo);
		rl_photo = findViewById(R.id.rl_photo);
		srcollview = findViewById(R.id.srcollview);
		tv_include_middle = findViewById(R.id.tv_include_middle);
		title_left = findViewById(R.id.title_left);
		ly_right = findViewById(R.id.ly_right);
		iv_username = findViewById(R.id.iv_username);
		iv_gener = findViewById(R.id.iv_gener);
		tv_source = findViewById(R.id.tv_source);
		et_nickname = findViewById(R.id.et_nickname);
		et_username = findViewById(R.id.et_username);
		tv_mobile_number = findViewById(R.id.tv_mobile_number);
		et_common_email = findViewById(R.id.et_common_email);
		tv_gener = findViewById(R.id.tv_gener);
		iv_stockjobber = findViewById(R.id.iv_stockjobber);
		iv_department = findViewById(R.id.iv_department);
		tv_education = findViewById(R.id.tv_education);
		tv_city = findViewById(R.id.tv_city);
		tv_age = findViewById(R.id.tv_age);
		et_stockjobber = findViewById(R.id.et_stockjobber);
		et_department = findViewById(R.id.et_department);
		et_workyear = findViewById(R.id.et_work_year);

		et_fund_category = findViewById(R.id.et_fund_category);
		et_fund_type = findViewById(R.id.et_fund_type);
		et_fund_year = findViewById(R.id.et_fund_year);
		et_fund_total = findViewById(R.id.et_fund_total);

		tv_include_middle.setText(R.string.user_info);

		// Shows the cached avatar at once, before the profile request returns.
		ConfigUtil.showAvatar(iv_photo, userBean.getAvatar(), userBean.getGender());


		// The dialog is not shown once the activity is finishing, because showing a dialog on a
		// finishing activity can fail.
		if (!isFinishing() && dialogLoading != null) {
			if (!dialogLoading.isShowing()) {
				dialogLoading.show();
			}
		}
		//请求用户资料
		userService.usersInfo(userBean.getToken(), new HttpRequestObjectHandler<UserBean>() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is dismissed on both success and failure, before the result is
				// checked.
				dialogLoading.dismiss();
				@SuppressWarnings("unchecked")
				IResultBean<UserBean> iResultBean = (IResultBean<UserBean>) msg.obj;
				// Only on success is the form filled; otherwise the error code and message go to
				// the shared error display.
				if (iResultBean.getCode() == RequestCode.SUCCESS) {
					UserBean user = iResultBean.getObject();
					initInfo(user);
				} else {
					ConfigUtil.getErrorMsg(PersonSettingActivity.this, iResultBean.getCode(), iResultBean.getMessage(), true, isFinishing());
				}
			}
		});


		uploadPhotoInit();
	}

	private void uploadPhotoInit() {
		//修改头像
		View viewDialog = View.inflate(this, R.layout.common_bottom_upload, null);
		// The menu dialog is built once here and reused by rl_photo clicks and by each button's
		// cancel.
		uploadPhotoDialog = BottomDialog.getMenuDialog(PersonSettingActivity.this, viewDialog);
		btn_camera = viewDialog.findViewById(R.id.btn_camera);
		btn_alurm = viewDialog.findViewById(R.id.btn_alurm);
		btn_cancel = viewDialog.findViewById(R.id.btn_cancel);
		btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taking the photo needs the camera permission and storage write access, because
				// the camera app writes the full-size image to picPath.
				rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.subscribe(new Consumer<Boolean>() {
							@Override
							public void accept(Boolean aBoolean) throws Exception {
								if (aBoolean) {
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// The path is stored in the field because the camera result
									// carries no data, and onActivityResult reads the file from
									// picPath.
									picPath = AbFileUtil.getOutputMediaFilePath(PersonSettingActivity.this, 1);
									File file = new File(picPath);
									if (Build.VERSION.SDK_INT >= 24) {
										Uri finalUri = FileProvider.getUriForFile(PersonSettingActivity.this, ConfigUtil.getFileProvider(), file);
										intent.putExtra(MediaStore.EXTRA_OUTPUT, finalUri);
									} else {
										intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
									}
									//1：拍照
									startActivityForResult(intent, 1);
								}
								// The menu closes whether or not the permission was granted.
								uploadPhotoDialog.cancel();
							}
						});

			}
		});
		btn_alurm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.subscribe(new Consumer<Boolean>() {
							@Override
							public void accept(Boolean aBoolean) throws Exception {
								if (aBoolean) {
									Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									//2：相册
									startActivityForResult(intent, 2);
									// Here the menu closes only when the permission is granted; if
									// it is denied, the menu stays open.
									uploadPhotoDialog.cancel();
								}
							}
						});


			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				uploadPhotoDialog.cancel();
			}
		});
	}

	@SuppressLint("Range")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//响应点击事件的返回处理，照相后的处理也在这里。
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// The camera has written to picPath already, so the upload can begin without
				// reading the intent.
				uploadPhoto();
			} else if (requestCode == 2) {
				if (data == null) {
					return;
				}
				// 得到图片的全路径
				Uri uri = data.getData();
				// The picked content URI is turned into a file path through the MediaStore DATA
				// column, because the upload helper works on paths.
				String[] proj = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					String path = cursor.getString(cursor.getColumnIndex(proj[0]));
					// A path that fails the image check clears picPath, closes the cursor and
					// stops before any upload.
					if (!ConfigUtil.isImage(path)) {
						picPath = "";
						cursor.close();
						Toast.makeText(PersonSettingActivity.this, R.string.local_picture_error, Toast.LENGTH_SHORT).show();
						return;
					}
					cursor.close();
					picPath = path;
					uploadPhoto();
				} else {
					Toast.makeText(PersonSettingActivity.this, R.string.local_picture_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void uploadPhoto() {
		// The image is scaled by 0.6 before upload, and the returned path, not picPath, is what
		// gets sent.
		String imgPath = AbFileUtil.scaleImageFile(this, picPath, 0.6f);
		OKHttpManager.getInstance().updatePhoto(userBean.getToken(), imgPath, new OKHttpManager.ResultCallBack() {
			@Override
			public void onSuccess(String json) {
				// The new avatar address comes back in the data field; it is written into userBean
				// and saved, so other screens reading the stored user see it.
				IResultBean<String> iResultBean = new Gson().fromJson(json, IResultBean.class);
				userBean.setAvatar(iResultBean.getData());
				ConfigUtil.saveUserInfo(PersonSettingActivity.this, userBean);
				// The network callback goes through runOnUiThread so the ImageView and the toast
				// are touched on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ConfigUtil.showAvatar(iv_photo, userBean.getAvatar(), userBean.getGender());
						ToastUtil.show(PersonSettingActivity.this, "上传成功");
					}
				});
			}

			@Override
			public void onError(int what, final String exception) {
				// On failure the error is only logged; the avatar and the stored user stay
				// unchanged.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppLog.e("上传图片", exception);
					}
				});
			}
		});
	}

	/**
	 * 填充数据
	 *
	 * @param user
	 */
	private void initInfo(UserBean user) {
		et_nickname.setText(user.getNickname());
		et_username.setText(user.getUserName());
		tv_mobile_number.setText(user.getMobile());
		// getArraySelect takes the 1-based gender, while sexSel below holds the 0-based index.
		tv_gener.setText(ConfigUtil.getArraySelect(sexArr, user.getGender()));
		tv_age.setText(user.getAge() + "");
		tv_city.setText(getCityInfo(user.getProvince(), user.getCity()));
		tv_education.setText(getEducationName(user.getEducation()));
		et_stockjobber.setText(user.getOpenStockjobber());
		et_department.setText(user.getOpenDepartment());
		// The email is set only when it is not empty, and the cursor then moves to its end.
		if (!ConfigUtil.getEmptyStr(user.getEmail())) {
			et_common_email.setText(user.getEmail());
			et_common_email.setSelection(user.getEmail().length());
		}
		if (user.getFundCategory() != null) {
			et_fund_category.setText(user.getFundCategory());
		}
		if (user.getFundType() != null) {
			et_fund_type.setText(user.getFundType());
		}
		if (user.getFundYear() != null) {
			et_fund_year.setText(String.valueOf(user.getFundYear()));
		}
		if (user.getFundTotal() != null) {
			et_fund_total.setText(String.valueOf(user.getFundTotal()));
		}

		et_workyear.setText(user.getWork_year());
		// Converts the 1-based gender to the dialog index; for example, gender 2 gives sexSel 1,
		// and gender 0 gives -1, which the dialogs treat as no selection.
		sexSel = user.getGender() - 1;
		hideSoftInputFromWindow(et_nickname);

		// Source 1 locks username, stockjobber, department and gender and hides their edit icons.
		// Source 2 enables the stockjobber and department fields and is the only case that makes
		// gender tappable. A null or other source changes neither.
		if (user.getSource() != null) {
			if (user.getSource() == 1) {
				tv_source.setText("定向招募");
				et_stockjobber.setEnabled(false);
				et_department.setEnabled(false);
				et_username.setEnabled(false);
				iv_stockjobber.setVisibility(View.GONE);
				iv_department.setVisibility(View.GONE);
				iv_gener.setVisibility(View.GONE);
				iv_username.setVisibility(View.GONE);
			} else if (user.getSource() == 2) {
				tv_source.setText("公开招募");
				et_stockjobber.setEnabled(true);
				et_department.setEnabled(true);
				tv_gener.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						sexSelShow();
					}
				});
			}
		}

	}

	/**
	 * Returns the text unchanged; its real effect is to set educationSel to the matching index, so
	 * the education dialog opens on the current value. When nothing matches, educationSel keeps
	 * its earlier value.
	 */
	private String getEducationName(String education) {
		int index = 0;
		for (String tmp : educationArr) {
			if (tmp.equals(education)) {
				educationSel = index;
				break;
			}
			index++;
		}
		return education;
	}


	private void sexSelShow() {
		// The dialog is created once and reused; the saved selection is applied only at creation,
		// and later picks update it from the click handler.
		if (sexTypeDialog == null) {
			sexTypeDialog = new TypeDialog(this, R.string.dialog_sex_type_title, Arrays.asList(sexArr), new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					sexSel = position;
					// sexSel + 1 turns the 0-based position back into the 1-based value that
					// getArraySelect expects.
					tv_gener.setText(ConfigUtil.getArraySelect(sexArr, sexSel + 1));
					dialogCancel(sexTypeDialog);
					if (sexSel >= 0 && sexSel < sexArr.length) {
						sexTypeDialog.setSelect(sexSel);
					}
				}
			});

			if (sexSel >= 0 && sexSel < sexArr.length) {
				sexTypeDialog.setSelect(sexSel);
			}
		}
		sexTypeDialog.show();
	}

	private void ageDateShow() {
		if (ageDateDialog == null) {
			// The picked year string is written into tv_age, and that text is what the save
			// request sends as the age.
			ageDateDialog = new TypeDialog(this, R.string.dialog_year_type_title, dateList, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					tv_age.setText(dateList.get(position));
					dialogCancel(ageDateDialog);
				}
			});
		}
		ageDateDialog.show();
	}

	private void educationSelShow() {
		if (educationDialog == null) {
			educationDialog = new TypeDialog(this, R.string.dialog_education_type_title, Arrays.asList(educationArr), new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					educationSel = position;
					// As with gender, the 0-based position is shifted by one for getArraySelect.
					tv_education.setText(ConfigUtil.getArraySelect(educationArr, educationSel + 1));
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
	 * 关闭底部弹出框视图
	 *
	 * @param dialog
	 */
	private void dialogCancel(TypeDialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void showPickerView() {// 弹出选择器

		// A new picker is built on each call, so the highlighted options do not carry over from
		// earlier picks.
		OptionsPickerView pvOptions = new OptionsPickerBuilder(
				PersonSettingActivity.this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2,
										int options3, View v) {
				// 返回的分别是三个级别的选中位置
				String province = options1Items.size() > 0 ? options1Items
						.get(options1).getPickerViewText() : "";
				String city = (options2Items.size() > 0
						&& options2Items.get(options1).size() > 0 ? options2Items
						.get(options1).get(options2) : "");
				String tx = province + "-" + city;
				tv_city.setText(tx);

				// The ids are kept apart from the displayed "province-city" text because the save
				// request sends ids. A province without cities leaves city_id null.
				province_id = options1Items.get(options1).getValue();
				city_id = options1Items.get(options1).getChildren().size() > 0
						? options1Items.get(options1).getChildren().get(options2).getValue() : null;

			}
		}).setTitleText("城市选择").setDividerColor(Color.BLACK)
				.setTextColorCenter(Color.BLACK).setContentTextSize(20)
				.build();
		// The two lists are indexed in parallel: options2Items.get(i) holds the city names for
		// province i.
		pvOptions.setPicker(options1Items, options2Items);
		pvOptions.show();
	}

	/**
	 * 隐藏键盘
	 *
	 * @param et
	 */
	private void hideSoftInputFromWindow(EditText et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	@Override
	public void setOnclick() {
		title_left.setOnClickListener(this);
		tv_education.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				educationSelShow();
			}
		});

		tv_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPickerView();
			}
		});

		tv_age.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ageDateShow();
			}
		});


		//保存，在onClick的R.id.ly_right中处理
		ly_right.setOnClickListener(this);
		rl_photo.setOnClickListener(this);
	}

	private HttpRequestObjectHandler<IResultBean> handler = new HttpRequestObjectHandler<IResultBean>() {
		@Override
		public void handleMessage(Message msg) {
			// The save dialog is cancelled only while the activity is still alive; the result is
			// then handled either way.
			if (!isFinishing()) {
				if (saveDialog.isShowing()) {
					saveDialog.cancel();
				}
			}
			IResultBean iResultBean = (IResultBean) msg.obj;
			if (iResultBean.getCode() == RequestCode.SUCCESS) {
				Toast.makeText(PersonSettingActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				// A successful save closes the screen.
				finish();
			} else {
				ConfigUtil.getErrorMsg(PersonSettingActivity.this, iResultBean.getCode(), iResultBean.getMessage(), true, isFinishing());
			}
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_photo:
				uploadPhotoDialog.show();
				break;
			case R.id.title_left:
				finish();
				break;
			case R.id.ly_right:
				// Rapid repeated taps are ignored, so only one save request is sent.
				if (ConfigUtil.isFastDoubleClick()) {
					return;
				}
				// The branch is chosen by the source in the stored userBean, not by the user
				// fetched in findWidget.
				if (userBean.getSource() == 1) { //定向招募
					// Directed users are checked on nickname, username, email, gender, age,
					// education and city; the public branch checks only nickname and username.
					if (RequestCheckUtil.changeInfo1(PersonSettingActivity.this,
							et_nickname.getText().toString().trim(), et_username.getText().toString(), et_common_email.getText().toString().trim(), sexSel,
							tv_age.getText().toString().trim(), tv_education.getText().toString().trim(),
							tv_city.getText().toString().trim())) {
						saveDialog.show();
						//定向招募一不可编辑，用户名，证券代码，部门。
						userService.usersInfoSave(userBean.getToken(), 1,//1定向
								et_nickname.getText().toString(), et_username.getText().toString(), et_common_email.getText().toString(), sexSel,
								tv_age.getText().toString(),
								tv_education.getText().toString(), province_id,
								city_id,"","",et_fund_category.getText().toString(),
								et_fund_type.getText().toString(),
								et_fund_total.getText().toString(),
								et_workyear.getText().toString(),
								et_fund_year.getText().toString(),
								handler
						);
					}
				} else {
					if (RequestCheckUtil.changeInfo2(PersonSettingActivity.this,
							et_nickname.getText().toString().trim(), et_username.getText().toString())) {
						saveDialog.show();
						//公开招聘
						userService.usersInfoSave(userBean.getToken(), 0,
								et_nickname.getText().toString(), et_username.getText().toString(), et_common_email.getText().toString(), sexSel,
								tv_age.getText().toString(), tv_education.getText().toString(),
								province_id, city_id,
								et_stockjobber.getText().toString(), et_department.getText().toString(),
								et_fund_category.getText().toString(),
								et_fund_type.getText().toString(),
								et_fund_total.getText().toString(),
								et_workyear.getText().toString(),
								et_fund_year.getText().toString(),
								handler
						);
					}
				}

				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end and page start use the same mPageName, so the analytics page time is paired
		// across pause and resume.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
