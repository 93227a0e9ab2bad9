/*
 * Shows a company's salary list and exchange rate, and lets the user push salaries, open an edit
 * screen or switch to withdrawals. Loading is a chain of requests on one HttpDataOperation.
 * onResume asks for the group's rates, and the rate callback either saves a zero rate or picks the
 * latest one. Both paths then request the company salary template, whose callback fills the list.
 * The progress dialog opened in onResume is closed wherever that chain stops, and the rate, user
 * salaries and derived Salary list are shared fields that the menu actions read later.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.GetCompanySalaryTemplateRequest;
import com.gardetro.weoa.http.request.GetRateRequest;
import com.gardetro.weoa.http.request.SaveRateRequest;
import com.gardetro.weoa.http.request.SaveSalaryRequest;
import com.gardetro.weoa.http.response.GetCompanySalaryTemplateResponse;
import com.gardetro.weoa.http.response.GetRateResponse;
import com.gardetro.weoa.http.response.SaveRateResponse;
import com.gardetro.weoa.http.response.SaveSalaryResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.self.wealth.been.Rate;
import com.gardetro.weoa.ui.activity.self.wealth.been.Salary;
import com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PaymentOfWagesFragment extends Fragment implements android.widget.AdapterView.OnItemClickListener 
{

	private static final Logger mLog = Logger.getLogger(PaymentOfWagesFragment.class);
	
	private TextView rate_num;
	private List<UserSalary> userSalarys;
	private ListView pay_salary_infoListView;
	private UserSalaryListAdapter adapter;
	private AlertDialog onCreatDailogToDownload;
	private HttpDataOperation dataOperation;
	/**
	 * Built from userSalarys by setSalaries and null until a template response succeeds; the menu
	 * actions test it to decide whether there is anything to send or edit.
	 */
	private List<Salary> salaries;
	/**
	 * Current rate for the group: the last element of the fetched list, or the one returned by
	 * saveRate; it is shown in rate_num and handed to the edit screen.
	 */
	private Rate rate;
	private List<Rate> rates;
	private Group group;
	private Intent intent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The group must be passed in the arguments under "group", because its id keys every
		// request this fragment makes.
		group = (Group) getArguments().getSerializable("group");
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.activity_payment_of_wages, null);
		rate_num = (TextView) view.findViewById(R.id.rate_num);
		pay_salary_infoListView = (ListView) view.findViewById(R.id.pay_salary_info);
		pay_salary_infoListView.setOnItemClickListener(this);
		// The data operation and its callbacks must exist before onResume issues the first
		// request.
		innitData();
		return view;
	}
	
	@Override
	public void onResume() 
	{
		// Runs on every resume, so coming back from the edit screen reloads the rate and salaries;
		// the dialog stays open until a callback in the chain closes it or the request throws
		// here.
		ContextHelper.startProgressDialog(getActivity());
		try {
			mLog.info(group);
			dataOperation.getRate(group.getId());
		} catch (Exception e) {
			mLog.error(e);
			ContextHelper.stopProgressDialog();
		}
		super.onResume();
	}

	private void innitData() 
	{
		dataOperation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener()
		{
			//获得公司的默认工资
			@Override
			public void onGetCompanySalaryTempletCallBack(GetCompanySalaryTemplateRequest request,GetCompanySalaryTemplateResponse response) 
			{
				mLog.info("GetCompanySalaryTemplateResponse=="+response);
				if (response == null)
				{
					ContextHelper.nullResponse(getActivity());
					ContextHelper.stopProgressDialog();
				} else if (!response.isSuccess()) 
				{
					ContextHelper.showInfo(getActivity(), response.getNote());
					ContextHelper.stopProgressDialog();
				} else 
				{
					// The raw list for display and the Salary list for sending are both refreshed
					// from the same response.
					userSalarys = response.getSalarys();
					setSalaries(userSalarys);
					updateView();
					ContextHelper.stopProgressDialog();
				}
			}
			
			//保存工资
			@Override
			public void onSaveSalarysCallBack(SaveSalaryRequest request,SaveSalaryResponse response) 
			{
				if(response == null)
				{
					ContextHelper.nullResponse(getActivity());
				}else if(!response.isSuccess()){
					ContextHelper.showInfo(getActivity(), response.getNote());
				}else 
				{
					ContextHelper.showInfo("工资已下发");
					ContextHelper.stopProgressDialog();
				}
			}
			//保存汇率
			@Override
			public void onSaveRateCallBack(SaveRateRequest request,SaveRateResponse response) 
			{
				super.onSaveRateCallBack(request, response);
				if (response == null)
				{
					ContextHelper.nullResponse(getActivity());
				} else if (!response.isSuccess())
				{
					ContextHelper.showInfo(getActivity(), response.getNote());
				} else
				{
					// On failure rate keeps its earlier value; either way the chain goes on to the
					// salary template, so the list still loads.
					rate = response.getRate();
				}
				try
				{
					mLog.info("rate=="+rate);
					dataOperation.getCompanySalaryTemplate(group.getId());
				} catch (Exception e) 
				{
					mLog.error(e);
					ContextHelper.stopProgressDialog();
				}
			}
			
			//获得公司汇率
			@Override
			public void onGetRateCallBack(GetRateRequest request,GetRateResponse response) 
			{
				if(response == null)
				{
					ContextHelper.nullResponse(getActivity());
					ContextHelper.stopProgressDialog();
				}else if(!response.isSuccess()){
					ContextHelper.showInfo(getActivity(),response.getNote());
					ContextHelper.stopProgressDialog();
				}else if(response.getRates().size() == 0) 
				{
					rate = new Rate();
					rate.setRate(0.0);
					rate.setGroupId(group.getId());
					dataOperation.saveRate(rate);
				}else 
				{
					try {
						rates = response.getRates();
						// The last entry is used as the current rate, e.g. index 2 of three
						// entries; a failure here is only logged and the template is still
						// requested.
						rate = response.getRates().get(response.getRates().size()-1);
						mLog.info("rates=="+rates);
						mLog.info("rate=="+rate.getRate());
					} catch (Exception e) {
						mLog.info(e.toString());
					}
					dataOperation.getCompanySalaryTemplate(group.getId());
				}
			}
		});
	}
	
	private void updateView() 
	{
		try 
		{
			// If rate is still null the exception is swallowed and the label keeps its earlier
			// text.
			rate_num.setText(String.valueOf(rate.getRate()));
		} catch (Exception e) {
			
		}
		
		if(userSalarys != null)
		{
			// The adapter is created once; later loads hand it the new list and redraw.
			if(adapter == null){
				adapter = new UserSalaryListAdapter(getActivity(), userSalarys);
				pay_salary_infoListView.setAdapter(adapter);
			}else {
				adapter.updataList(userSalarys);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Maps each UserSalary to a Salary carrying its amount, user id and group id, replacing the
	 * salaries field; an empty input gives an empty but non-null list.
	 */
	private List<Salary> setSalaries(List<UserSalary> userSalaries) 
{
		salaries = new ArrayList<Salary>();
		for (int i = 0; i < userSalaries.size(); i++)
		{
			Salary salary = new Salary();
			salary.setAmount(userSalaries.get(i).getSalary());
			salary.setUserId(userSalaries.get(i).getUserId());
			salary.setGroupId(userSalaries.get(i).getGroupId());
			salaries.add(salary);
		}
		return salaries;
	}
	
	private void checkOnsentEventMessageDialog(String string)
	{
		// Concatenating with an empty string turns a null argument into the text "null" instead of
		// throwing.
		String content = ""+string;
		if(salaries == null)
		{
			ContextHelper.showInfo("尚未选择公司");
		}else
		{
			onCreatDailogToDownload = new AlertDialog.Builder(getActivity())
			.setTitle("下发工资")
			.setMessage(content)
			.setPositiveButton(R.string.confirm_yes_z, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					mLog.info("salaries发送前=="+String.valueOf(salaries));
					// Sends the salaries list as it stands when the user confirms; the reply is
					// handled in onSaveSalarysCallBack.
					dataOperation.saveSalarys(salaries);
					onCreatDailogToDownload.dismiss();
				}
			}).setNegativeButton(R.string.confirm_no_z, new DialogInterface.OnClickListener() 
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					onCreatDailogToDownload.dismiss();
				}
			}).show();	
		}

	}
	
	/**
	 * Needs the host activity to be a PaymentOfWagesActivity, since the casts set its title and
	 * back navigation before the payment menu is inflated.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) 
	{
		((PaymentOfWagesActivity)getActivity()).setActionBarTitle("工资宝");
		((PaymentOfWagesActivity)getActivity()).setCanBackable(true);
		inflater.inflate(R.menu.menu_payment, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		// Both payment actions need a loaded salary list; until the template request succeeds they
		// only show a notice.
		case R.id.payment:	
			// 推动工资
			if (salaries == null) {
				ContextHelper.showInfo("当前员工工资列表不存在");
				break;
			}

			// The confirmation opens with an empty message, so the dialog shows only its title and
			// buttons.
			checkOnsentEventMessageDialog("");
			break;

		case R.id.payment_edit:
			// 编辑工资
			if (salaries == null) {
				ContextHelper.showInfo("当前员工工资列表不存在");
				break;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The edit screen gets the current rate, the group and the raw user salary list; the
			// cast requires the list's runtime class to be Serializable.
			bundle.putSerializable("rate", rate);
			bundle.putSerializable("group", group);
			bundle.putSerializable("userSalarys",(Serializable) userSalarys);
			intent.putExtras(bundle);
			intent.setClass(getActivity(), PaymentOfWagesChangedActicity.class);
			startActivity(intent);
			break;

		case R.id.withdrawals_item:
			// Replaces the contents of the payment_fragment container with the withdrawals screen
			// for the same group; adding to the back stack lets Back return here.
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			withdrawalsFragment withdrawalsFragment = new withdrawalsFragment();
			PaymentOfWagesFragment paymentOfWagesFragment = new PaymentOfWagesFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("group", group);
			withdrawalsFragment.setArguments(bundle1);
			fragmentTransaction.replace(R.id.payment_fragment, withdrawalsFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
