/*
 * Runs the screen for adding or editing a delivery address: name, mobile number,
 * province/city/district and a default flag. The intent's mode picks the title, whether the delete
 * button shows, whether the stored address is fetched first, and whether saving sends an add or an
 * update request. Region data is read from the cached file "region.dat" on the main thread and
 * flattened by buildRegionMaps into name/id lookup maps. Three wheel pickers in a bottom dialog
 * use those maps and write the chosen names and ids straight into addressInfo. Every server reply
 * comes back through onDataRequestSucceed or onDataRequestError and is handled according to its
 * parser type.
 */
package com.lordavik.salary.activity.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.bean.region.City;
import com.lordavik.salary.bean.region.District;
import com.lordavik.salary.bean.region.Province;
import com.lordavik.salary.bean.region.RegionBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.address.ParserAddressAdd;
import com.lordavik.salary.parser.address.ParserAddressDel;
import com.lordavik.salary.parser.address.ParserAddressDetail;
import com.lordavik.salary.parser.address.ParserAddressRegion;
import com.lordavik.salary.parser.address.ParserAddressUpdate;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.FileUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.WheelView.WheelPicker;
import com.lordavik.salary.view.WheelView.DividerDecorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressEditAct extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {

	/**
	 * Static, so every instance of this activity shares it; initMode overwrites it in each
	 * onCreate before any other method reads it.
	 */
	private static int addressMode = 0;
	// 添加收货地址
	public static final int MODE_ADD = 0;
	// 添加收货地址选择收货地址
	public static final int MODE_ADD_CHOOSE = 1;
	// 编辑收货地址
	public static final int MODE_EDIT = 2;
	// 编辑收货地址选择收货地址
	public static final int MODE_EDIT_CHOOSE = 3;

	/**
	 * Always the most recently started request, because each request method replaces it;
	 * onDataRequestError calls handleError on whatever request this currently holds.
	 */
	private DataRequest requestTask;
	// 当前编辑的收货地址
	private AddressInfo addressInfo;

	private LinearLayout headLeftLayout;

	private RegionBean regionBean;
	private Dialog regionDialog, confirmDialog;
	private Activity activity;
	private LinearLayout defaultLayout;
	private TextView headRightText, deleteText, headCenterText, provinceCityText;
	private ToggleButton defaultToggle;
	private EditText nameEdit, mobileEdit, addressEdit;
	private String addressId;

	// 是否显示删除按钮
	public boolean showDeleteButton;

	private RelativeLayout provinceCityLayout;
	// 是否已暂停
	private Boolean paused;

	/**
	 * The order matters: initMode must run before bindViews, which reads addressMode and
	 * showDeleteButton, and bindViews must run before initData, which writes to headCenterText.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_address_edit);
		initMode();
		bindViews();
		initData();
	}

	// 设置模式
	private void initMode() {
		// If the caller sends no mode, the screen falls back to MODE_ADD.
		addressMode = getIntent().getIntExtra("address_mode", MODE_ADD);
		if (addressMode == MODE_ADD || addressMode == MODE_ADD_CHOOSE) {
			showDeleteButton = false;
		}else if(addressMode == MODE_EDIT || addressMode == MODE_EDIT_CHOOSE){
			addressId = getIntent().getStringExtra("address_id");
			// In edit modes the delete button shows unless the caller explicitly passes false.
			showDeleteButton = getIntent().getBooleanExtra("address_show_delbtn", true);//是否需要显示删除按钮
		}
	}

	private void initData() {
		//获取模拟默认的数据
		defaultWheelItems = new ArrayList<String>();
		String[] defaultData = getResources().getStringArray(R.array.WheelNUllDefault);
		defaultWheelItems.addAll(Arrays.asList(defaultData));

		// In edit modes the saved address is requested from the server; the region cache is loaded
		// in every mode.
		if (addressMode == MODE_EDIT || addressMode == MODE_EDIT_CHOOSE) {
			// 点击编辑收货地址
			headCenterText.setText(getString(R.string.tx_update_address));
			requestDetail();
		} else if (addressMode == MODE_ADD || addressMode == MODE_ADD_CHOOSE) {
			headCenterText.setText(getString(R.string.tx_title_add_address));
		}
		loadRegionCache();
	}

	private void loadRegionCache() {
		// The runnable is posted to handler2, so it runs on the main thread after onCreate
		// returns. Any read or cast failure is swallowed and leaves regionBean null, so the next
		// tap on the region row asks the server for the list instead.
		handler2.post(new Runnable() {
			@Override
			public void run() {
				try {
					Object o = FileUtil.readObject(activity, "region.dat");
					if (o != null) {
						regionBean = (RegionBean) o;
						if (regionBean != null) {
							buildRegionMaps();
						}
					}
				} catch (Exception e) {

				}
			}
		});
	}

	private void bindViews() {
		headLeftLayout = (LinearLayout) findViewById(R.id.head_left_lay);
		headRightText = (TextView) findViewById(R.id.tv_head_right);
		defaultLayout = (LinearLayout) findViewById(R.id.linear_togglebtn);
		defaultToggle = (ToggleButton) findViewById(R.id.tb_address_isDefault);
		deleteText = (TextView) findViewById(R.id.tv_delete);
		provinceCityText = (TextView) findViewById(R.id.tv_province_city);
		provinceCityLayout = (RelativeLayout) findViewById(R.id.relative_province_city);
		headCenterText = (TextView) findViewById(R.id.head_center_tv);
		nameEdit = (EditText) findViewById(R.id.et_name);
		nameEdit.setOnClickListener(this);
		// Losing focus with a name over 15 characters only shows a toast; validateInput is what
		// actually blocks saving.
		nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String name = nameEdit.getText().toString();

					if (!TextUtils.isEmpty(name)) {
						if (name.length() > 15) {
							ToastUtil.show((Context) activity, getString(R.string.tx_input_correct_name));
						}
					}
				}
			}
		});
		mobileEdit = (EditText) findViewById(R.id.et_mobile);
		addressEdit = (EditText) findViewById(R.id.et_address);
		// Consumes Enter key events so the single-line address field gets no line break; editor
		// actions with a null event are not consumed.
		addressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 屏蔽回车换行
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});

		headLeftLayout.setOnClickListener(this);
		headRightText.setOnClickListener(this);
		// The delete button can appear only in the two edit modes, and only when the caller allows
		// it.
		if (addressMode == MODE_EDIT || addressMode == MODE_EDIT_CHOOSE) {// 编辑模式
			if(showDeleteButton){
				deleteText.setVisibility(View.VISIBLE);
			}else{
				deleteText.setVisibility(View.GONE);
			}
			deleteText.setOnClickListener(this);
		} else {
			deleteText.setVisibility(View.GONE);
		}
		provinceCityLayout.setOnClickListener(this);
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		// The loading dialog is closed first, whichever reply this is; only requestRegion opens
		// it.
		DialogUtil.dismissLoading();
		if (parser instanceof ParserAddressRegion) { // 处理地区
			ParserAddressRegion r = (ParserAddressRegion) parser;
			if (r != null) {
				if (r.regionBean != null && r.regionBean.list.size() > 0) {
					LogUtil.log("存储缓存文件");
					try {
						// The reply is saved to "region.dat" and then read back through
						// loadRegionCache, so regionBean always comes from the file. If saving
						// fails, the read finds the old file or nothing. The picker does not open
						// by itself; the user has to tap the region row again.
						FileUtil.saveObject(activity, r.regionBean, "region.dat");
					} catch (Exception e) {

					}
					loadRegionCache();
				}
			}
		} else if (parser instanceof ParserAddressDetail) { // 编辑地址 本地数据
			ParserAddressDetail r = (ParserAddressDetail) parser;
			if (r != null) {
				if (r.addressInfo != null) {
					// Storing the fetched address makes it non-null, so the next showRegionPicker
					// preselects its province, city and district.
					addressInfo = r.addressInfo;
					fillForm(r.addressInfo);
				}
			}
		} else if (parser instanceof ParserAddressAdd) { // 添加新地址
			// Re-enables the save button that onClick disabled before submitAdd. A positive result
			// is the id of the new address, which is written back into addressInfo before it is
			// published as the app-wide address.
			headRightText.setClickable(true);
			ParserAddressAdd addParser = (ParserAddressAdd) parser;
			if (addParser.result > 0) {
				addressInfo.setId(addParser.result);
				ToastUtil.show((Context) activity, "添加新地址成功");
				// 全局地址
				SalaryApplication.getInstance().setAddress(addressInfo);
				SalaryApplication.getInstance().setLocationReady(true);
				if (addressMode == MODE_ADD_CHOOSE) {
					// In the choose mode a broadcast with this action is sent before finishing.
					sendBroadcast(new Intent("com.address.activity.destroy"));
				}
				finish();
			} else {
				ToastUtil.show((Context) activity, "添加新地址失败");
			}

		} else if (parser instanceof ParserAddressUpdate) { // 编辑地址
			ParserAddressUpdate r = (ParserAddressUpdate) parser;
			if (r.result > 0) {
				ToastUtil.show((Context) activity, "更新地址成功");
				// 全局地址
				SalaryApplication.getInstance().setAddress(addressInfo);
				SalaryApplication.getInstance().setLocationReady(true);
				if (addressMode == MODE_EDIT_CHOOSE) {
					sendBroadcast(new Intent("com.address.activity.destroy"));
				}
				finish();
			} else {
				ToastUtil.show((Context) activity, "更新新地址失败");
			}
		} else if (parser instanceof ParserAddressDel) { // 删除地址
			ParserAddressDel r = (ParserAddressDel) parser;
			if (r != null) {
				if (r.result) {
					ToastUtil.show((Context) activity, "删除地址成功");
					finish();
				} else {
					ToastUtil.show((Context) activity, "删除地址失败");
				}
			}
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		DialogUtil.dismissLoading();
		// Re-enables saving so the user can retry after a failed add; headRightText is checked for
		// null in case the reply arrives before bindViews has run.
		if (headRightText != null) {
			headRightText.setClickable(true);
		}
		requestTask.handleError(error);
		if (error.errorType == 3) { // 无网络
			ToastUtil.show((Context) activity, getString(R.string.no_network));
		} else if (error.errorType == 4) { // 超时
			ToastUtil.show((Context) activity, getString(R.string.net_overtime));
		}
	}

	@Override
	public void onClick(View v) {
		// Every click goes through the base class's isClickAllowed first.
		if (isClickAllowed()) {
			switch (v.getId()) {
			case R.id.head_left_lay:
				finish();
				break;
			case R.id.tv_head_right:
				if (validateInput()) {
					// Only the add path disables the save button, so a second tap cannot send a
					// duplicate add before the reply arrives.
					if (addressMode == MODE_ADD || addressMode == MODE_ADD_CHOOSE) {
						headRightText.setClickable(false);
						submitAdd();
					} else if (addressMode == MODE_EDIT || addressMode == MODE_EDIT_CHOOSE) {
						submitUpdate();
					}
				}
				break;
			case R.id.et_name:
				nameEdit.setCursorVisible(true);
				break;
			case R.id.relative_province_city: // 选择省市区
				showRegionPicker();
				break;
			case R.id.tv_delete: // 删除地址
				showDeleteConfirm();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only resuming after a real pause can start scheduleGestureCheck, and only when no check
		// is already loading and the base class's isNeedGesture2 agrees; every other path clears
		// loading. paused is reset afterwards, so the next resume needs a new pause.
		if (paused != null && paused) {
			if (!this.loading && isNeedGesture2()) {
				this.loading = true;
				scheduleGestureCheck();
			} else
				this.loading = false;
		} else {
			this.loading = false;
		}
		paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	public boolean loading = false;
	private List<String> defaultWheelItems;
	/**
	 * A Handler made without a Looper binds to the thread that builds the activity, which is the
	 * main thread, so its posted runnables can touch views and fields directly.
	 */
	private Handler handler2 = new Handler() {
	};

	/**
	 * The checks run in field order and stop at the first failure with its own toast. The region
	 * check also guarantees that addressInfo exists in add mode, because the region text is only
	 * filled by fillForm or by updateRegionText, and updateRegionText runs after showRegionPicker
	 * has created addressInfo.
	 */
	private boolean validateInput() {
		// 验证输入
		String name = nameEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show((Context) activity, getString(R.string.tx_no_address_name));
			return false;
		}
		if (name.length() > 15) {
			ToastUtil.show((Context) activity, getString(R.string.tx_input_correct_name));
			return false;
		}
		if (!StringUtil.isValidName(name)) {
			ToastUtil.show((Context) activity, getString(R.string.tx_input_correct_name));
			return false;
		}
		String mobile = mobileEdit.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.show((Context) activity, getString(R.string.tx_input_no_tel));
			return false;
		}
		if (!StringUtil.isMobileNumber(mobile)) {
			ToastUtil.show((Context) activity, getString(R.string.alert_phone));
			return false;
		}
		String regionText = provinceCityText.getText().toString();
		if (TextUtils.isEmpty(regionText)) {
			ToastUtil.show((Context) activity, getString(R.string.tx_input_no_city));
			return false;
		}
		String address = addressEdit.getText().toString();
		if (TextUtils.isEmpty(address)) {
			ToastUtil.show((Context) activity, getString(R.string.tx_input_no_address));
			return false;
		}
		return true;
	}

	/**
	 * The region names and ids are already in addressInfo from the wheel handlers; collectForm
	 * adds only the typed fields.
	 */
	private void submitAdd() {
		ParserAddressAdd parser = new ParserAddressAdd(collectForm());
		requestTask = new DataRequest(activity, parser, this);
		requestTask.start();
	}

	private void submitUpdate() {
		// The update request carries addressId separately from the form object.
		ParserAddressUpdate parser = new ParserAddressUpdate(collectForm(), addressId);
		requestTask = new DataRequest(activity, parser, this);
		requestTask.start();
	}

	private void requestRegion() {// 请求地区列表
		// This is the only request that shows the loading dialog; onDataRequestSucceed and
		// onDataRequestError both close it.
		DialogUtil.showLoading(activity);
		ParserAddressRegion parser = new ParserAddressRegion();
		requestTask = new DataRequest(activity, parser, this);
		requestTask.start();
	}

	private void requestDetail() { // 地址详情
		// Without an address_id extra no request is sent, and the edit form stays empty.
		if (addressId != null) {
			ParserAddressDetail parser = new ParserAddressDetail(addressId);
			requestTask = new DataRequest(activity, parser, this);
			requestTask.start();
		}
	}

	private void requestDelete() { // 删除地址
		// No loading dialog is shown; the result arrives as a ParserAddressDel reply.
		ParserAddressDel parser = new ParserAddressDel(addressId);
		requestTask = new DataRequest(activity, parser, this);
		requestTask.start();
	}

	private void fillForm(AddressInfo addressInfo) {
		nameEdit.setText(addressInfo.getName());
		mobileEdit.setText(addressInfo.getMobile());
		addressEdit.setText(addressInfo.getAddress());
		// Joins the non-empty region parts with single spaces, for example province "P", empty
		// city and district "D" give "P D". With no province, the text is left as it is.
		if (!TextUtils.isEmpty(addressInfo.getProvince())) {
			StringBuilder regionText = new StringBuilder();
			regionText.append(addressInfo.getProvince());
			if (!TextUtils.isEmpty(addressInfo.getCity())) {
				regionText.append(" ").append(addressInfo.getCity());
			}
			if (!TextUtils.isEmpty(addressInfo.getDistrict())) {
				regionText.append(" ").append(addressInfo.getDistrict());
			}
			provinceCityText.setText(regionText.toString());
		}
		// When the address is already the default, the toggle is checked and its row is hidden, so
		// it cannot be switched off here.
		if(addressInfo.getIsDefault() == 1){
			defaultToggle.setChecked(true);
			defaultLayout.setVisibility(View.GONE);
		}else{
			defaultLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 收集收货地址表单
	 */
	private AddressInfo collectForm() {

		// Fills the same addressInfo instance that the wheels have been updating and returns it,
		// so the request and the later global address share one object. isDefault is stored as 1
		// or 0.
		addressInfo.setName(nameEdit.getText().toString());
		addressInfo.setMobile(mobileEdit.getText().toString());
		addressInfo.setAddress(addressEdit.getText().toString());
		addressInfo.setIsDefault(defaultToggle.isChecked() ? 1 : 0);
		return addressInfo;
	}

	/**
	 * 显示删除地址确认框
	 */
	private void showDeleteConfirm() {
		// The confirm button sends the delete request and then closes the dialog; the cancel
		// button only closes it.
		confirmDialog = DialogUtil.showConfirmDialog(this, getString(R.string.app_name), "确认删除此收货地址吗？", "取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.cancel();
					}
				}, "确认删除", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestDelete();
						confirmDialog.cancel();
					}
				});
	}

	/*** 地区 **/
	// 省
	protected String[] provinceNames;
	protected List<String> provinceList;
	// 省id对应表
	protected Map<String, Integer> provinceIds = new HashMap<String, Integer>();
	// 省id与城市列表对应表
	protected Map<Integer, List<String>> cityNames = new HashMap<Integer, List<String>>();
	// 城市id对应表
	protected Map<String, Integer> cityIds = new HashMap<String, Integer>();
	// 城市id与区县列表对应表
	protected Map<Integer, List<String>> districtNames = new HashMap<Integer, List<String>>();
	// 区县id对应表
	protected Map<String, Integer> districtIds = new HashMap<String, Integer>();
	// 省
	private Province selectedProvince;

	/**
	 * Walks province → city → district once and fills all the lookup maps. The maps are added to,
	 * never cleared, so a reload after a server reply writes the same keys again. If the province
	 * list is null, nothing is built.
	 */
	private void buildRegionMaps() {
		List<Province> provinceOri = regionBean.list;
		if (provinceOri != null) {
			provinceList = new ArrayList<String>();
			provinceNames = new String[provinceOri.size()];
			// 省份list
			for (int i = 0; i < provinceOri.size(); i++) {
				provinceNames[i] = provinceOri.get(i).getRegionName();
				provinceList.add(provinceOri.get(i).getRegionName());
				provinceIds.put(provinceOri.get(i).getRegionName(), provinceOri.get(i).getRegioniId()); // 省名
																										// 省ID
				List<City> citys = provinceOri.get(i).getCitys();
				if (citys != null) {
					List<String> cityNamesTemp = new ArrayList<String>();
					// 城市list
					for (int j = 0; j < citys.size(); j++) {
						cityNamesTemp.add(citys.get(j).getRegionName());
						cityIds.put(provinceOri.get(i).getRegionName() + citys.get(j).getRegionName(), citys.get(j)
								.getRegioniId());
						List<District> districts = citys.get(j).getDistricts();
						if (districts != null) {
							List<String> districtNamesTemp = new ArrayList<String>();
							// 区县list
							for (int k = 0; k < districts.size(); k++) {
								districtNamesTemp.add(districts.get(k).getRegionName());
								districtIds.put(citys.get(j).getRegionName() + districts.get(k).getRegionName(), districts.get(k).getRegioniId());
							}
							districtNames.put(citys.get(j).getRegioniId(), districtNamesTemp);
						}
					}
					cityNames.put(provinceOri.get(i).getRegioniId(), cityNamesTemp);
				}
			}

		}
	}

	// 显示地区选择对话框
	private void showRegionPicker() {
		// With no cached regions, this only starts the server request and returns; the dialog
		// opens on a later tap once the cache is loaded.
		if (regionBean == null) {
			requestRegion();
			return;
		}

		if (this.regionDialog != null && this.regionDialog.isShowing()) {
			this.regionDialog.cancel();
		}

		regionDialog = new Dialog(activity, R.style.DialogStyle);
		regionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogRegion = LayoutInflater.from(activity).inflate(R.layout.dialog_region_select, null);
		TextView cancelTv = (TextView) dialogRegion.findViewById(R.id.cancel_tv);
		TextView confirmTv = (TextView) dialogRegion.findViewById(R.id.confirm_tv);
		final WheelPicker pProvince = (WheelPicker) dialogRegion.findViewById(R.id.wp_province);
		final WheelPicker pCity = (WheelPicker) dialogRegion.findViewById(R.id.wp_city);
		final WheelPicker pDistrict = (WheelPicker) dialogRegion.findViewById(R.id.wp_district);
		pProvince.setTextSize(DensityUtil.getScaledSize(activity, 14.0F));
		pCity.setTextSize(DensityUtil.getScaledSize(activity, 14.0F));
		pDistrict.setTextSize(DensityUtil.getScaledSize(activity, 14.0F));
		pProvince.setData(provinceList);
		pProvince.invalidate();
		// 随省初始化城市
		List<String> list = (List<String>) (cityNames.get(((Province) regionBean.getList().get(0)).getRegioniId()));
		if (list != null && list.size() > 0) {
			pCity.setData(list);
			pCity.invalidate();
			
			int cityId = ((City) ((Province) regionBean.getList().get(0)).getCitys().get(0)).getRegioniId();
			
			// 随城市初始化区县	
			List<String> list2 = (List<String>) (districtNames.get(cityId));
			if (list2 != null && list2.size() > 0) {
				pDistrict.setData(list2);
				pDistrict.invalidate();
			}
		}
		
		if (regionBean != null) {
			// addressInfo is non-null after the detail reply or an earlier opening, and then the
			// wheels are moved to its stored region. Otherwise a new empty AddressInfo is created
			// and seeded with the first province's first city and district.
			if (addressInfo != null) {
				selectInitialRegion(pProvince, pCity, pDistrict);
			} else {
				addressInfo = new AddressInfo();
				onProvinceWheel(0, provinceList.get(0), pCity, pDistrict);
			}
		}

		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regionDialog.dismiss();
			}
		});
		// Only confirm copies the chosen names into the region text; the wheel handlers have
		// already written names and ids into addressInfo.
		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regionDialog.dismiss();
				updateRegionText();
			}
		});

		// Both the selected and the scrolled callbacks call the same handler, so addressInfo
		// follows the wheel while it moves.
		pProvince.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
			@Override
			public void onWheelScrollStateChanged(int position) {

			}

			@Override
			public void onWheelSelected(final int position, final String data) {
				super.onWheelSelected(position, data);
				onProvinceWheel(position, data, pCity, pDistrict);
			}

			@Override
			public void onWheelScrolled(int position, String data, final int offset) {
				onProvinceWheel(position, data, pCity, pDistrict);
			}
		});

		pCity.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
			@Override
			public void onWheelScrollStateChanged(int position) {

			}

			@Override
			public void onWheelSelected(int position, String cityName) {
				super.onWheelSelected(position, cityName);
				onCityWheel(position, cityName, pDistrict);
			}

			@Override
			public void onWheelScrolled(int position, String data, int offset) {
				onCityWheel(position, data, pDistrict);
			}
		});

		pDistrict.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
			@Override
			public void onWheelScrollStateChanged(int position) {

			}

			@Override
			public void onWheelSelected(int position, final String data) {
				super.onWheelSelected(position, data);
				onDistrictWheel(data);
			}

			@Override
			public void onWheelScrolled(int position, String data, int offset) {
				onDistrictWheel(data);
			}
		});

		// The dialog spans the full screen width and sits at the bottom with wrap-content height.
		regionDialog.setContentView(dialogRegion);
		WindowManager.LayoutParams p = regionDialog.getWindow().getAttributes();
		p.width = ScreenUtil.getScreenWidth((Context) activity);
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		regionDialog.getWindow().setAttributes(p);
		Window window = regionDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.UrlDialogStyle);
		regionDialog.show();

		// The decorators are attached after the dialog is shown.
		styleWheel(pProvince);
		styleWheel(pCity);
		styleWheel(pDistrict);

	}

	private void styleWheel(final WheelPicker wp) {
		// Draws a stroked rectangle in color tx_bd from the selection row's left edge to the
		// screen's width.
		wp.setDecorator(true, new DividerDecorator() {
			@Override
			public void drawDecor(Canvas canvas, Rect drawRect, Paint paint) {
				paint.setColor(getResources().getColor(R.color.tx_bd));
				paint.setStyle(Paint.Style.STROKE);
				drawRect.set(drawRect.left, drawRect.top, ScreenUtil.getScreenWidth((Context) activity), drawRect.bottom);
				canvas.drawRect(drawRect, paint);
				wp.invalidate();
			}
		});
	}

	// 选择初始状态
	private void selectInitialRegion(WheelPicker pProvince, WheelPicker pCity, WheelPicker pDistrict) {
		// Matches the stored province id, then city id, then district id, and moves each wheel to
		// the matching index; it returns as soon as the district matches. It never changes
		// addressInfo, so the stored names and ids remain in place until a wheel callback fires.
		if (!TextUtils.isEmpty(addressInfo.getProvince())) {
			for (int i = 0; i < regionBean.list.size(); i++) {
				if (((Province) regionBean.getList().get(i)).getRegioniId() == addressInfo.getProvinceIdInt()) {
					pProvince.setItemIndex(i);
					List<City> cityList = ((Province) regionBean.getList().get(i)).getCitys();
					if (cityList != null) {
						for (int j = 0; j < cityList.size(); j++) {
							if (cityList.get(j).getRegioniId() == addressInfo.getCityIdInt()) {
								pCity.setItemIndex(j);
								List<District> districtList = cityList.get(j).getDistricts();
								if (districtList != null) {
									for (int k = 0; k < districtList.size(); k++) {
										if (districtList.get(k).getRegioniId() == addressInfo.getDistricitIdInt()) {
											pDistrict.setItemIndex(k);
											return;
										}
									}
								}else{
									pDistrict.setData(Arrays.asList(new String[]{""}));
									pDistrict.invalidate();
								}
								
							}
						}
					}else{
						// A matching province with no city list leaves both lower wheels with a
						// single blank item.
						String[] emptyItems = {""};
						pCity.setData(Arrays.asList(emptyItems));
						pCity.invalidate();
						pDistrict.setData(Arrays.asList(emptyItems));
						pDistrict.invalidate();
					}
				}
			}
		}
	}

	// 加载所有县
	private List<String> loadDistricts(int cityPosition, String cityName) {
		// An empty city name returns null without touching addressInfo. Otherwise the city name
		// and id are stored. The id comes from the key province+city; a pair that is not in the
		// map makes the unboxing of the null Integer throw a NullPointerException.
		List<String> list = null;
		if (!TextUtils.isEmpty(cityName)) {
			addressInfo.setCity(cityName);
			int cityID = cityIds.get(addressInfo.getProvince() + cityName);

			addressInfo.setCityId("" + cityID);

			list = (List<String>) (districtNames.get(cityID));
		}
		return list;
	}

	// 加载所有城市
	private List<String> loadCities(int provincePosition, String provinceName) {
		// Stores the province name and id and returns its city names, or null when the province
		// had no city list. As in loadDistricts, a name that is not in provinceIds throws a
		// NullPointerException when the null Integer is unboxed.
		addressInfo.setProvince(provinceName);
		// 根据省名找省id
		int provinceId = provinceIds.get(provinceName);
		addressInfo.setProvinceId("" + provinceId);
		return (List<String>)cityNames.get(provinceId);
	}

	// 更新地区文本
	private void updateRegionText() {
		if (addressInfo != null) {
			// Always joins all three parts with spaces, so a missing district leaves a trailing
			// space, for example "P C ".
			provinceCityText.setText(addressInfo.getProvince() + " " + addressInfo.getCity() + " "
					+ addressInfo.getDistrict());
		}
	}

	/** 省滚轮 **/
	private void onProvinceWheel(int position, String province, WheelPicker wp, WheelPicker wp2) {
		// Does nothing until addressInfo exists; showRegionPicker creates it before any wheel can
		// fire.
		if (addressInfo != null) {
			List<String> cities = loadCities(position, province);
			
			if (cities != null && cities.size() > 0) {
				wp.setData(cities);
				wp.invalidate();

				// Keeps the city wheel's current index if the new list is still long enough; for
				// example, index 5 with only 3 cities falls back to 0.
				int citiesPos = 0;
				if (wp.getItemIndex() < cities.size()) {
					citiesPos = wp.getItemIndex();
				}

				List<String> districts = loadDistricts(citiesPos, cities.get(citiesPos));

				if (districts != null && districts.size() > 0) {
					wp2.setData(districts);
					wp2.invalidate();

					// The same rule is applied to the district wheel, and the chosen district's
					// name and id are recorded using the key city+district.
					int districtsPos = 0;
					if (wp2.getItemIndex() < districts.size()) {
						districtsPos = wp2.getItemIndex();
					}
					addressInfo.setDistrict(districts.get(districtsPos));

					// 区县id 记录
					int districtId = districtIds.get(cities.get(citiesPos) + districts.get(districtsPos));
					addressInfo.setDistrictId("" + districtId);
				} else {
					// Cities with no districts show one blank item and store an empty district
					// with id "0".
					wp2.setData(Arrays.asList(new String[]{""}));
					wp2.invalidate();

					addressInfo.setDistrict("");
					addressInfo.setDistrictId("0");
				}
			} else {
				// Provinces with no cities blank both lower wheels and reset city and district to
				// empty with id "0".
				String[] emptyItems = {""};
				wp.setData(Arrays.asList(emptyItems));
				wp.invalidate();
				wp2.setData(Arrays.asList(emptyItems));
				wp2.invalidate();

				addressInfo.setCity("");
				addressInfo.setCityId("0");
				addressInfo.setDistrict("");
				addressInfo.setDistrictId("0");
			}
		}
	}

	/** 城市滚轮 **/
	private void onCityWheel(int cityPosition, String cityName, WheelPicker wp) {
		if (addressInfo != null) {
			List<String> districts = loadDistricts(cityPosition, cityName);
			if (districts != null && districts.size() > 0) {
				wp.setData(districts);
				wp.invalidate();

				// Keeps the district wheel's current index if it is still in range of the new
				// list, otherwise uses 0.
				int districtsPos = 0;
				if (wp.getItemIndex() < districts.size()) {
					districtsPos = wp.getItemIndex();
				}

				addressInfo.setDistrict(districts.get(districtsPos));

				// 区县id 记录
				int districtId = districtIds.get(cityName + districts.get(districtsPos));
				addressInfo.setDistrictId("" + districtId);
			} else {
				wp.setData(Arrays.asList(new String[]{""}));
				wp.invalidate();

				addressInfo.setDistrict("");
				addressInfo.setDistrictId("0");
			}
		}
	}

	/** 区滚轮 **/
	private void onDistrictWheel(String region) {
		if (addressInfo != null) {
			addressInfo.setDistrict(region);
			// The blank item on an empty wheel, or an empty city, records id "0" instead of doing
			// a map lookup.
			if(!TextUtils.isEmpty(addressInfo.getCity()) && !TextUtils.isEmpty(region)) {
				int districtId = districtIds.get(addressInfo.getCity() + region);
				addressInfo.setDistrictId("" + districtId);
			}else{
				addressInfo.setDistrictId("0");
			}
		}
	}
}
