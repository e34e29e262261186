/*
 * Edits a delivery address in add or edit mode: it validates the name, mobile, region and detail
 * fields, then sends an add or update request through RequestHelper, while edit mode first loads
 * the stored address and can also delete it. The province, city and district come from a region
 * tree that is read from the private file "region.dat" on the main handler and turned into name
 * lists and id maps. If that tree is absent, tapping the region row fetches it from the network
 * and saves it to the file, and a later tap opens a three-wheel picker. Every server reply arrives
 * in onDataRequestSucceed, which dispatches on the parser type. The shared addressInfo object is
 * filled by the detail reply or created by the picker, updated by the wheel callbacks, and
 * completed by collectForm before submission.
 */
package com.lordavik.salary.module.user.address;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.bean.region.City;
import com.lordavik.salary.bean.region.District;
import com.lordavik.salary.bean.region.Province;
import com.lordavik.salary.bean.region.RegionBean;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.address.ParserAddressAdd;
import com.lordavik.salary.parser.address.ParserAddressDel;
import com.lordavik.salary.parser.address.ParserAddressDetail;
import com.lordavik.salary.parser.address.ParserAddressRegion;
import com.lordavik.salary.parser.address.ParserAddressUpdate;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.FileUtils;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.WheelView.ItemDrawListener;
import com.lordavik.salary.view.WheelView.WheelPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressEditAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener
{
	/**
	 * Static, so one value is held for the class rather than per screen; readIntentArgs sets it
	 * from the "address_mode" extra, and every mode branch in the class reads it.
	 */
	private static int addressMode;
	public static final int MODE_ADD = 0;
	/**
	 * The two ALT modes behave like their base modes, except that a successful save also
	 * broadcasts "com.address.activity.destroy" before finishing.
	 */
	public static final int MODE_ADD_ALT = 1;
	public static final int MODE_EDIT = 2;
	public static final int MODE_EDIT_ALT = 3;

	private RelativeLayout provinceCityLayout;
	private TextView provinceCityView;
	private EditText nameEdit;
	private EditText mobileEdit;
	private EditText addressEdit;
	private ToggleButton defaultToggle;
	private LinearLayout defaultToggleLayout;

	private RequestHelper requestTask;
	private TextView deleteView;
	private Dialog deleteDialog;
	private Dialog regionDialog;
	private RegionBean regionBean;

	private List<String> defaultWheelItems;
	private AddressInfo addressInfo;
	private String addressId;
	public boolean showDeleteButton;

	/**
	 * Null until the first onResume, which sets it to false; onPause sets it to true, so onResume
	 * can tell a return from the background apart from the first display.
	 */
	private Boolean wasPaused;
	public boolean refreshPending = false;

	/**
	 * Parallel to provinceNameList: buildRegionLists fills both in the order of regionBean.list,
	 * so an index means the same province in each.
	 */
	protected String[] provinceNames;
	protected List<String> provinceNameList;
	/**
	 * Province name to region id; onProvinceChanged turns the name shown on the province wheel
	 * into its id through this map.
	 */
	protected Map<String, Integer> provinceIds = new HashMap<String, Integer>();

	/**
	 * Province id to the names of its cities, in tree order; a province whose city list is null
	 * has no entry.
	 */
	protected Map<Integer, List<String>> cityNamesByProvince = new HashMap<Integer, List<String>>();
	/**
	 * Keyed by province name joined directly to city name, so city "B" in province "A" is stored
	 * under "AB".
	 */
	protected Map<String, Integer> cityIds = new HashMap<String, Integer>();

	protected Map<Integer, List<String>> districtNamesByCity = new HashMap<Integer, List<String>>();
	/**
	 * Keyed by city name joined to district name, with no province part, so district "C" in city
	 * "B" is stored under "BC".
	 */
	protected Map<String, Integer> districtIds = new HashMap<String, Integer>();
	@Override
	protected String getRightText()
	{
		return getString(R.string.button_save);
	}

	@Override
	protected void onRightClick()
	{
		super.onRightClick();
		// The save button sends nothing unless every field passes; validateInput has already shown
		// a toast for the first field that failed.
		if (validateInput())
		{
			if (addressMode == MODE_ADD || addressMode == MODE_ADD_ALT)
			{
				submitAdd();
			} else if (addressMode == MODE_EDIT || addressMode == MODE_EDIT_ALT)
			{
				submitUpdate();
			}
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_address_edit;
	}

	@Override
	protected boolean isShowTitle()
	{
		return true;
	}

	private void readIntentArgs()
	{
		// A missing extra falls back to MODE_ADD; in edit modes a missing "address_show_delbtn"
		// extra shows the delete button.
		addressMode = getIntent().getIntExtra("address_mode", MODE_ADD);
		if (addressMode == MODE_ADD || addressMode == MODE_ADD_ALT)
		{
			showDeleteButton = false;
		} else if (addressMode == MODE_EDIT || addressMode == MODE_EDIT_ALT)
		{
			addressId = getIntent().getStringExtra("address_id");
			showDeleteButton = getIntent().getBooleanExtra("address_show_delbtn", true);
		}
	}

	@Override
	protected void initData()
	{
		defaultWheelItems = new ArrayList<String>();
		String[] defaultItem = getResources().getStringArray(R.array.WheelNUllDefault);
		defaultWheelItems.addAll(Arrays.asList(defaultItem));
		// This branch relies on addressMode, which readIntentArgs sets at the start of initViews.
		if (addressMode == MODE_ADD || addressMode == MODE_ADD_ALT)
		{
			setTitle(getString(R.string.tx_title_add_address));
		} else if (addressMode == MODE_EDIT || addressMode == MODE_EDIT_ALT)
		{
			setTitle(getString(R.string.tx_update_address));
			// Edit mode loads the stored address here; the reply fills the form and becomes
			// addressInfo, which the picker and collectForm then reuse.
			requestDetail();
		}
		// 加载地区信息
		loadRegionCache();
	}

	/**
	 * 检查地区缓存
	 */
	private void loadRegionCache()
	{
		// cacheLoadHandler is created on the thread that builds the activity, so this work runs
		// later on that thread's looper, not right away. Any failure to read or cast the file is
		// swallowed, and regionBean then stays unset.
		cacheLoadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Object value;
				// 获取缓存文件
				try
				{
					value = FileUtils.readObjectFromPrivateFile(activity, "region.dat");
					if (value != null)
					{
						// The cast and buildRegionLists both run inside the try, so a file of
						// another type leaves the lists unbuilt, and any later regionBean stays as
						// it was.
						regionBean = (RegionBean) value;
						// 构建列表
						if (regionBean != null)
						{
							buildRegionLists();
						}
					}
				} catch (Exception e)
				{
				}
			}
		});
	}

	@Override
	protected void initViews()
	{
		readIntentArgs();
		defaultToggleLayout = (LinearLayout) findViewById(R.id.linear_togglebtn);
		defaultToggle = (ToggleButton) findViewById(R.id.tb_address_isDefault);

		deleteView = (TextView) findViewById(R.id.tv_delete);
		provinceCityView = (TextView) findViewById(R.id.tv_province_city);
		provinceCityLayout = (RelativeLayout) findViewById(R.id.relative_province_city);
		nameEdit = (EditText) findViewById(R.id.et_name);
		nameEdit.setOnClickListener(this);
		// Only warns when focus leaves a name longer than 15 characters; the value is kept, and
		// validateInput rejects it when the user saves.
		nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus)
				{
					String text = nameEdit.getText().toString();
					if (!TextUtils.isEmpty(text))
					{
						if (text.length() > 15)
						{
							ToastUtil.showShortToastSafe(activity, getString(R.string.tx_input_correct_name));
						}
					}
				}
			}
		});
		mobileEdit = (EditText) findViewById(R.id.et_mobile);
		addressEdit = (EditText) findViewById(R.id.et_address);
		addressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			// 监听编辑框的回车事件
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Returning true marks an Enter key event as handled, so the editor performs no
				// default action for it; all other actions return false and keep their default
				// handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				{
					return true;
				}
				return false;
			}
		});

		// The delete click listener is attached only in edit modes, and the button can still be
		// hidden there by the intent extra.
		if (addressMode == MODE_EDIT || addressMode == MODE_EDIT_ALT)
		{
			if (showDeleteButton)
			{
				deleteView.setVisibility(View.VISIBLE);
			} else
			{
				deleteView.setVisibility(View.GONE);
			}
			deleteView.setOnClickListener(this);
		} else
		{
			deleteView.setVisibility(View.GONE);
		}


		provinceCityLayout.setOnClickListener(this);
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser)
	{
		DialogHelper.dismissLoadingDialog();
		if (parser instanceof ParserAddressRegion)
		{
			ParserAddressRegion temp = (ParserAddressRegion) parser;
			// An empty region list is neither saved nor loaded, so regionBean stays null and the
			// next tap on the region row requests the list again.
			if (temp != null && temp.regionBean != null && temp.regionBean.list.size() > 0)
			{
				LogUtil.prepareLogFile("存储缓存文件");
				try
				{
					FileUtils.saveObjectToPrivateFile(activity, temp.regionBean, "region.dat");
				} catch (Exception e)
				{
				}
				// The new tree is read back from the file rather than kept from the parser; the
				// picker does not open by itself, so the user has to tap the region row again.
				loadRegionCache();
			}
		} else if (parser instanceof ParserAddressDetail)
		{
			ParserAddressDetail temp = (ParserAddressDetail) parser;
			if (temp != null && temp.addressInfo != null)
			{
				addressInfo = temp.addressInfo;
				fillForm(temp.addressInfo);
			}
		} else if (parser instanceof ParserAddressAdd)
		{
			ParserAddressAdd temp = (ParserAddressAdd) parser;
			// A positive result is treated as the id of the new record and stored in addressInfo
			// before it is published to the application object.
			if (temp.result > 0)
			{
				addressInfo.setId(temp.result);
				CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, "添加新地址成功");
				SalaryApplication.getInstance().setAddressInfo(addressInfo);
				SalaryApplication.getInstance().setAddressChanged(true);
				if (addressMode == MODE_ADD_ALT)
				{
					// In the ALT modes the broadcast goes out just before finish, so receivers
					// registered under this action can close their own screens as well.
					sendBroadcast(new Intent("com.address.activity.destroy"));
				}
				finish();
			} else
			{
				ToastUtil.showShortToastSafe(activity, "添加新地址失败");
			}
		} else if (parser instanceof ParserAddressUpdate)
		{
			ParserAddressUpdate temp = (ParserAddressUpdate) parser;
			if (temp.result > 0)
			{
				CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, "更新地址成功");
				SalaryApplication.getInstance().setAddressInfo(addressInfo);
				SalaryApplication.getInstance().setAddressChanged(true);
				if (addressMode == MODE_EDIT_ALT)
				{
					sendBroadcast(new Intent("com.address.activity.destroy"));
				}
				finish();
			} else
			{
				ToastUtil.showShortToastSafe(activity, "更新新地址失败");
			}
		} else if (parser instanceof ParserAddressDel)
		{
			ParserAddressDel temp = (ParserAddressDel) parser;
			if (temp != null)
			{
				if (temp.result)
				{
					CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, "删除地址成功");
					finish();
				} else
				{
					ToastUtil.showShortToastSafe(activity, "删除地址失败");
				}
			}
		}
	}

	@Override
	public void onDataRequestError(RequestError error)
	{
		DialogHelper.dismissLoadingDialog();
		// The helper reports every error first; states 3 and 4 each add a toast of their own, and
		// any other state gets only the helper's report.
		requestTask.showError(error);
		// 网络中断
		if (error.errorState == 3)
		{
			ToastUtil.showShortToastSafe(activity, getString(R.string.no_network));
		} else if (error.errorState == 4)
		{   // 请求网络超时
			ToastUtil.showShortToastSafe(activity, getString(R.string.net_overtime));
		}
	}

	@Override
	public void onClick(View v)
	{
		// isClickAllowed is applied to every click before the view id is checked.
		if (isClickAllowed())
		{
			switch (v.getId())
			{
				case R.id.et_name:
					nameEdit.setCursorVisible(true);
					break;
				case R.id.relative_province_city:
					showRegionPicker();
					break;
				case R.id.tv_delete:
					showDeleteDialog();
					break;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 检查刷新
		if ((wasPaused != null && wasPaused) && !refreshPending)
		{
			if (isNeedGesture())
			{
				refreshPending = true;
				requestGestureCheck();
			}
		} else
		{
			refreshPending = false;
		}
		wasPaused = false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		wasPaused = true;
	}

	/**
	 * 验证表单
	 */
	private boolean validateInput()
	{
		// Checks run in field order and stop at the first failure; a 16-character name, for
		// example, fails the length test before isValidName is called.
		String nameText = nameEdit.getText().toString();
		if (TextUtils.isEmpty(nameText))
		{
			ToastUtil.showShortToastSafe(activity, getString(R.string.tx_no_address_name));
			return false;
		} else if (nameText.length() > 15)
		{
			ToastUtil.showShortToastSafe(activity, getString(R.string.tx_input_correct_name));
			return false;
		} else if (!StringUtils.isValidName(nameText))
		{
			ToastUtil.showShortToastSafe(activity, getString(R.string.tx_input_correct_name));
			return false;
		}

		String mobileText = mobileEdit.getText().toString();
		if (TextUtils.isEmpty(mobileText))
		{
			ToastUtil.showShortToastSafe(activity, getString(R.string.tx_input_no_tel));
			return false;
		} else if (!StringUtils.isMobile(mobileText))
		{
			ToastUtil.showShortToastSafe(activity, getString(R.string.alert_phone));
			return false;
		}

		// The region is judged only by the text shown in the row, which either fillForm or the
		// picker's confirm button sets.
		String cityText = provinceCityView.getText().toString();
		if (TextUtils.isEmpty(cityText))
		{
			ToastUtil.showShortToastSafe(activity, getString(R.string.tx_input_no_city));
			return false;
		}

		String detailAddressText = addressEdit.getText().toString();
		if (TextUtils.isEmpty(detailAddressText))
		{
			ToastUtil.showShortToastSafe(activity, getString(R.string.tx_input_no_address));
			return false;
		}
		return true;
	}

	/**
	 * 提交数据
	 */
	private void submitAdd()
	{
		// collectForm copies the text fields and the default flag into addressInfo; the region
		// fields in it were already set by the detail reply or by the wheels.
		ParserAddressAdd addressAdd = new ParserAddressAdd(collectForm());
		requestTask = new RequestHelper(activity, addressAdd, this);
		requestTask.request();
	}

	/**
	 * 更新数据
	 */
	private void submitUpdate()
	{
		// The update is sent with addressId from the intent, not with the id held inside
		// addressInfo.
		ParserAddressUpdate addressUpdate = new ParserAddressUpdate(collectForm(), addressId);
		requestTask = new RequestHelper(activity, addressUpdate, this);
		requestTask.request();
	}

	/**
	 * 请求地区
	 */
	private void requestRegions()
	{
		// Only this request shows the loading dialog; the success and error callbacks dismiss it
		// for every reply.
		DialogHelper.showLoadingDialog(activity);
		ParserAddressRegion addressRegion = new ParserAddressRegion();
		requestTask = new RequestHelper(activity, addressRegion, this);
		requestTask.request();
	}

	/**
	 * 请求地址详情
	 */
	private void requestDetail()
	{
		// Without an "address_id" extra no detail request is sent, so the form stays empty and
		// addressInfo stays null until the picker creates one.
		if (addressId != null)
		{
			ParserAddressDetail addressDetail = new ParserAddressDetail(addressId);
			requestTask = new RequestHelper(activity, addressDetail, this);
			requestTask.request();
		}
	}

	/**
	 * 请求删除
	 */
	private void requestDelete()
	{
		ParserAddressDel addressDel = new ParserAddressDel(addressId);
		requestTask = new RequestHelper(activity, addressDel, this);
		requestTask.request();
	}

	private void fillForm(AddressInfo info)
	{
		nameEdit.setText(info.getName());
		mobileEdit.setText(info.getMobile());
		addressEdit.setText(info.getAddress());
		// The row shows "province city district" separated by single spaces, and parts that are
		// empty are skipped; with no province the row keeps its previous text.
		if (!TextUtils.isEmpty(info.getProvince()))
		{
			StringBuilder builder = new StringBuilder(info.getProvince());
			if (!TextUtils.isEmpty(info.getCity()))
			{
				builder.append(" ");
				builder.append(info.getCity());
			}
			if (!TextUtils.isEmpty(info.getDistrict()))
			{
				builder.append(" ");
				builder.append(info.getDistrict());
			}
			provinceCityView.setText(builder.toString());
		}
		// An address that is already the default hides the toggle, so it cannot be switched off
		// from here; the toggle keeps its mark, which collectForm sends back.
		defaultToggle.setChecked(info.getIsDefault() == 1);
		if (info.getIsDefault() == 1)
		{
			defaultToggleLayout.setVisibility(View.GONE);
		} else
		{
			defaultToggleLayout.setVisibility(View.VISIBLE);
		}
	}

	private AddressInfo collectForm()
	{
		addressInfo.setName(nameEdit.getText().toString());
		addressInfo.setMobile(mobileEdit.getText().toString());
		addressInfo.setAddress(addressEdit.getText().toString());
		// The toggle maps to 1 for checked and 0 otherwise, the same encoding that fillForm reads
		// back from getIsDefault.
		addressInfo.setIsDefault(defaultToggle.isChecked() ? 1 : 0);
		return addressInfo;
	}


	private void showDeleteDialog()
	{
		deleteDialog = DialogHelper.showConfirmDialog(this, getString(R.string.app_name), "确认删除此收货地址吗？",
				"取消", new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						deleteDialog.cancel();
					}
				}, "确认删除", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Sends the delete request for addressId and closes the dialog; the reply
						// finishes the screen only when the server reports success.
						requestDelete();
						deleteDialog.cancel();
					}
				});
	}

	/**
	 * 构建地区列表
	 */
	private void buildRegionLists()
	{
		List<Province> provinceList = regionBean.list;
		if (provinceList != null) // 有省份数据
		{

			// New lists are built on each call, but the id maps are only added to, so loading the
			// tree again overwrites entries with the same keys.
			provinceNameList = new ArrayList<String>();
			this.provinceNames = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++)
			{
				// 省份名称
				provinceNames[i] = provinceList.get(i).getRegionName();
				provinceNameList.add(provinceList.get(i).getRegionName());
				provinceIds.put(provinceList.get(i).getRegionName(), provinceList.get(i).getRegioniId());
				List<City> cities = provinceList.get(i).getCitys();
				if (cities != null)// 省份拥有城市
				{
					List<String> citiesName = new ArrayList<String>();
					for (int j = 0; j < cities.size(); j++)
					{
						// 城市名称
						citiesName.add(cities.get(j).getRegionName());
						cityIds.
								put(provinceList.get(i).getRegionName() + cities.get(j).getRegionName(), cities.get(j).getRegioniId());

						List<District> districts = cities.get(j).getDistricts();
						// 城市拥有区县
						if (districts != null)
						{
							List<String> districtsName = new ArrayList<String>();
							for (int k = 0; k < districts.size(); k++)
							{
								districtsName.add(districts.get(k).getRegionName());
								districtIds.
										put(cities.get(j).getRegionName() + districts.get(k).getRegionName(), districts.get(k).getRegioniId());
							}
							// A district list is stored under the city's id, so cities that share
							// an id in the tree end up with the last list built for that id.
							districtNamesByCity.put(cities.get(j).getRegioniId(), districtsName);
						}
					}
					cityNamesByProvince.put(provinceList.get(i).getRegioniId(), citiesName);
				}
			}
		}
	}

	/**
	 * 选择城市
	 */
	private void showRegionPicker()
	{
		if (regionBean == null)
		{
			// Without the tree nothing is shown; the fetch saves the file and loads it again, and
			// the picker opens on the next tap.
			requestRegions();
		}else {
		if (regionDialog != null && regionDialog.isShowing())
		{
			regionDialog.cancel();
		}

		regionDialog = new Dialog(activity, R.style.DialogStyle);
		regionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		//获取地区视图
		View regionView = LayoutInflater.from(activity).inflate(R.layout.dialog_region_select, null);
		TextView cancelView = (TextView) regionView.findViewById(R.id.cancel_tv);
		TextView confirmView = (TextView) regionView.findViewById(R.id.confirm_tv);
		final WheelPicker provincePicker = (WheelPicker) regionView.findViewById(R.id.wp_province);
		final WheelPicker cityPicker = (WheelPicker) regionView.findViewById(R.id.wp_city);
		final WheelPicker districtPicker = (WheelPicker) regionView.findViewById(R.id.wp_district);

		provincePicker.setTextSize(DensityUtil.spToPx(activity, 14.0F));
		cityPicker.setTextSize(DensityUtil.spToPx(activity, 14.0F));
		districtPicker.setTextSize(DensityUtil.spToPx(activity, 14.0F));

		provincePicker.setData(provinceNameList);
		provincePicker.invalidate();
		// The wheels start on the first province and its first city; selectCurrentRegion may then
		// move them to the saved address.
		List<String> cities = cityNamesByProvince.get(regionBean.getList().get(0).getRegioniId());
		if (cities != null && cities.size() > 0)
		{
			cityPicker.setData(cities);
			cityPicker.invalidate();
			int fistCityId = regionBean.getList().get(0).getCitys().get(0).getRegioniId();
			List<String> districs = districtNamesByCity.get(fistCityId);
			if (districs != null && districs.size() > 0)
			{
				districtPicker.setData(districs);
				districtPicker.invalidate();
			}
		}
		if (regionBean != null)
		{
			if (addressInfo != null)
			{
				selectCurrentRegion(provincePicker, cityPicker, districtPicker);
			} else
			{
				// In add mode this is where addressInfo is first created, so the wheel callbacks
				// below have an object to write the selection into.
				addressInfo = new AddressInfo();
			}
		}

		/**
		 * 设置监听器
		 */
		cancelView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				regionDialog.dismiss();
			}
		});
		confirmView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				regionDialog.dismiss();
				//数据回调到TV
				applyRegionToText();
			}
		});
		provincePicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener()
		{
			@Override
			public void onWheelSelected(int i, String s)
			{
				super.onWheelSelected(i, s);
				// Both selecting and scrolling re-fill the city and district wheels and rewrite
				// the province, city and district in addressInfo while the wheel is still moving.
				onProvinceScrolled(i, s, cityPicker, districtPicker);
			}

			@Override
			public void onWheelScrolled(int i, String s, int j)
			{
				onProvinceScrolled(i, s, cityPicker, districtPicker);
			}

			@Override
			public void onWheelScrollStateChanged(int i)
			{

			}
		});
		cityPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener()
		{
			@Override
			public void onWheelSelected(int i, String s)
			{
				super.onWheelSelected(i, s);
				onCityScrolled(i, s, districtPicker);
			}

			@Override
			public void onWheelScrolled(int i, String s, int j)
			{
				onCityScrolled(i, s, districtPicker);
			}

			@Override
			public void onWheelScrollStateChanged(int i)
			{

			}
		});
		districtPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener()
		{
			@Override
			public void onWheelSelected(int i, String s)
			{
				super.onWheelSelected(i, s);
				onDistrictChanged(s);
			}

			@Override
			public void onWheelScrolled(int i, String s, int j)
			{
				onDistrictChanged(s);
			}

			@Override
			public void onWheelScrollStateChanged(int i)
			{

			}
		});

		// 未拖动滚轮时，所选即滚轮显示的地区
		onProvinceScrolled(provincePicker.getItemIndex(), provinceNameList.get(provincePicker.getItemIndex()), cityPicker, districtPicker);

		regionDialog.setContentView(regionView);
		WindowManager.LayoutParams layoutParams = regionDialog.getWindow().getAttributes();
		layoutParams.width = ScreenUtil.getScreenWidth(activity);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		regionDialog.getWindow().setAttributes(layoutParams);

		Window window = regionDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.UrlDialogStyle);
		regionDialog.show();

		// Styling is applied after show; each selected-row draw paints a stroke rectangle reaching
		// to the screen width, then invalidates its wheel.
		styleWheel(provincePicker);
		styleWheel(cityPicker);
		styleWheel(districtPicker);
		}
	}

	/**
	 * 格式化滚轮
	 *
	 * @param wheelPicker
	 */
	private void styleWheel(final WheelPicker wheelPicker)
	{
		wheelPicker.setSelectedItemDrawer(true, new ItemDrawListener()
		{
			@Override
			public void onDrawSelected(Canvas canvas, Rect rect, Paint paint)
			{
				paint.setColor(getResources().getColor(R.color.tx_bd));
				paint.setStyle(Paint.Style.STROKE);
				rect.set(rect.left, rect.top, ScreenUtil.getScreenWidth(activity), rect.bottom);
				canvas.drawRect(rect, paint);
				wheelPicker.invalidate();
			}
		});
	}

	/**
	 * 选择当前地区
	 */
	private void selectCurrentRegion(WheelPicker provincePicker, WheelPicker cityPicker, WheelPicker districtPicker)
	{
		//选择省份
		if (!TextUtils.isEmpty(addressInfo.getProvince()))
		{
			for (int i = 0; i < regionBean.list.size(); i++)
			{
				// Matching is by region id rather than name; when no province id matches, every
				// wheel keeps its first item.
				if (regionBean.getList().get(i).getRegioniId() == addressInfo.getProvinceIdInt())
				{
					provincePicker.setItemIndex(i);

					//选择城市
					List<City> citys = regionBean.getList().get(i).getCitys();
					if (citys != null)
					{
						for (int j = 0; j < citys.size(); j++)
						{
							if (citys.get(j).getRegioniId() == addressInfo.getCityIdInt())
							{
								cityPicker.setItemIndex(j);

								//最后一步主要是看地区
								List<District> districts = citys.get(j).getDistricts();
								if (districts != null)
								{
									for (int k = 0; k < districts.size(); k++)
									{
										if (districts.get(k).getRegioniId() == addressInfo.getDistricitIdInt())
										{
											districtPicker.setItemIndex(k);
											// Returns as soon as the district is found; with no
											// matching district id the district wheel keeps its
											// current position.
											return;
										}
									}
								} else
								{
									// A city with no district list gets a single blank item so the
									// wheel does not keep showing the districts of another city.
									String[] emptyItems = {""};
									districtPicker.setData(Arrays.asList(emptyItems));
									districtPicker.invalidate();
								}
							}
						}
					} else
					{
						String[] emptyItems = {""};
						cityPicker.setData(Arrays.asList(emptyItems));
						cityPicker.invalidate();
						districtPicker.setData(Arrays.asList(emptyItems));
						districtPicker.invalidate();
					}
				}
			}
		}
	}

	/**
	 * 数据传递
	 */
	private List<String> onCityChanged(int position, String itemText)
	{
		List<String> districtNameList = null;
		// An empty name, such as the blank placeholder item, returns null and leaves the city
		// fields of addressInfo as they were.
		if (!TextUtils.isEmpty(itemText))
		{
			addressInfo.setCity(itemText);
			// The lookup key is the province already stored in addressInfo joined to this city
			// name, so onProvinceChanged has to run first for a new province.
			int cityId = cityIds.get(addressInfo.getProvince() + itemText);
			addressInfo.setCityId(cityId + "");
			districtNameList = districtNamesByCity.get(cityId);
		}
		return districtNameList;
	}

	private List<String> onProvinceChanged(int position, String itemText)
	{
		addressInfo.setProvince(itemText);
		int provinceId = provinceIds.get(itemText);
		addressInfo.setProvinceId(provinceId + "");
		return cityNamesByProvince.get(provinceId);
	}

	private void applyRegionToText()
	{
		if (addressInfo != null)
		{
			provinceCityView.setText(addressInfo.getProvince() + " " + addressInfo.getCity() + " " + addressInfo.getDistrict());
		}
	}

	private void onProvinceScrolled(int i, String value, WheelPicker cityPicker, WheelPicker districtPicker)
	{
		List<String> cityList;
		List<String> districtList;
		if (addressInfo != null)
		{
			cityList = onProvinceChanged(i, value);
			if (cityList != null && cityList.size() > 0)
			{
				cityPicker.setData(cityList);
				cityPicker.invalidate();
				// The city wheel keeps its index when the new list is long enough; an index of 5
				// on a list of 3 cities falls back to 0.
				int selectedIndex = cityPicker.getItemIndex() < cityList.size() ? cityPicker.getItemIndex() : 0;
				String cityName = cityList.get(selectedIndex);
				districtList = onCityChanged(selectedIndex, cityName);
				if (districtList != null && districtList.size() > 0)
				{
					districtPicker.setData(districtList);
					districtPicker.invalidate();
					int districtIndex = districtPicker.getItemIndex() < districtList.size() ? districtPicker.getItemIndex() : 0;
					String districtName = districtList.get(districtIndex);
					addressInfo.setDistrict(districtName);
					// The key joins the city name to the district name, matching how
					// buildRegionLists stored the district ids.
					int districtId = districtIds.get(cityName + districtName);
					addressInfo.setDistrictId(districtId + "");
				} else
				{
					String[] emptyItems = {""};
					districtPicker.setData(Arrays.asList(emptyItems));
					districtPicker.invalidate();
					addressInfo.setDistrict("");
					addressInfo.setDistrictId("0");
				}
			} else
			{
				// A province with no cities puts a blank item in both lower wheels and clears the
				// city and district, with ids set to "0".
				String[] emptyItems = {""};
				cityPicker.setData(Arrays.asList(emptyItems));
				cityPicker.invalidate();
				districtPicker.setData(Arrays.asList(emptyItems));
				districtPicker.invalidate();

				addressInfo.setCity("");
				addressInfo.setCityId("0");
				addressInfo.setDistrict("");
				addressInfo.setDistrictId("0");
			}
		}
	}

	private void onCityScrolled(int i, String value, WheelPicker districtPicker)
	{
		List<String> districtList;
		if (addressInfo != null)
		{
			districtList = onCityChanged(i, value);
			if (districtList != null && districtList.size() > 0)
			{
				districtPicker.setData(districtList);
				districtPicker.invalidate();
				// The district index is clamped in the same way: if the old position is past the
				// end of the new list, the first district is used.
				int districtIndex = districtPicker.getItemIndex() < districtList.size() ? districtPicker.getItemIndex() : 0;
				String districtName = districtList.get(districtIndex);
				addressInfo.setDistrict(districtName);
				int districtId = districtIds.get(value + districtName);
				addressInfo.setDistrictId(districtId + "");
			} else
			{
				String[] emptyItems = {""};
				districtPicker.setData(Arrays.asList(emptyItems));
				districtPicker.invalidate();
				addressInfo.setDistrict("");
				addressInfo.setDistrictId("0");
			}
		}
	}

	/**
	 * Called on every select or scroll of the district wheel; a blank district or an empty city
	 * stores the id "0" instead of looking it up.
	 */
	private void onDistrictChanged(String value)
	{
		if (addressInfo != null)
		{
			addressInfo.setDistrict(value);
			if (!TextUtils.isEmpty(addressInfo.getCity()) && !TextUtils.isEmpty(value))
			{
				int districtId = districtIds.get(addressInfo.getCity() + value);
				addressInfo.setDistrictId(districtId + "");
			} else
			{
				addressInfo.setDistrictId("0");
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	/**
	 * Has no overridden methods and is used only to post the region-cache read; the no-argument
	 * constructor binds it to the looper of the thread that creates the activity.
	 */
	private Handler cacheLoadHandler = new Handler()
	{
	};

}
