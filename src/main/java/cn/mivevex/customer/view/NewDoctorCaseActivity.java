/*
 * Shows a paged list of treatment plans, either the signed-in user's own plans (when no doctor id
 * extra arrives) or those of one doctor. The first load and the retry tap go through
 * getDoctorPlan, while pull-to-refresh and load-more go through getDoctorPlanRefresh. This
 * activity is the listener for every request, so onSuccess and onError tell the replies apart only
 * by the isGetDoctorPlan and isLoadMore flags. Each caller sets those flags before sending.
 * Tapping a row opens CaseDetailActivity for that plan.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DoctorServicePlanListViewAdapter;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.DoctorPlanInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.core.widget.RefreshListView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NewDoctorCaseActivity extends BaseActivity implements View.OnClickListener, ARequestListener, AdapterView.OnItemClickListener {
	private static final int DEFAULT_PAGE_NO = 1;
	/**
	 * The value -1 means no "doctorid" extra was passed; requests then send null as the doctor,
	 * and item clicks read the doctor details from each plan.
	 */
	private int doctorid = -1;
	private String doctorname;
	@ViewInject(R.id.fragment_doctorservice_plan_listview)
	private RefreshListView listView;
	@ViewInject(R.id.load_faild)
	private ImageView loadFaild;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.activity_back)
	private ImageView back;
	/**
	 * The page number is one-based. Load-more raises it before the request, and a failed load-more
	 * lowers it again.
	 */
	private Integer PageNo = DEFAULT_PAGE_NO;
	private DoctorServicePlanListViewAdapter doctorServicePlanListViewAdapter;
	private DoctorPlanInfo doctorPlanInfo;
	/**
	 * When true, the next reply is a first load or retry that builds a new adapter. When false, it
	 * is a refresh or load-more that changes the existing adapter, and isLoadMore tells which.
	 */
	private boolean isGetDoctorPlan = true;
	private UserManager userManager;
	private boolean isLoadMore;
	private Gson gson;

	@Override
	protected int initLayout() {
		return R.layout.activity_new_doctor_service;
	}

	@Override
	protected void initView() {
		userManager = new UserManager(this);
		gson = new Gson();
		doctorid = getIntent().getIntExtra("doctorid", -1);
		doctorname=getIntent().getStringExtra("doctorname");
		if (doctorid == -1) {
			// 我的
			title.setText("我的方案");
			userManager.getDoctorPlan(null, PageNo, this);
		} else {
			// 医生的
			title.setText("医师方案");
			userManager.getDoctorPlan(doctorid, PageNo, this);
		}
		loadFaild.setOnClickListener(this);
		back.setOnClickListener(this);
		listView.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {

			@Override
			public void OnLoadMore() {
				isGetDoctorPlan = false;
				isLoadMore = true;
				PageNo++;
				if (doctorid == -1) {
					userManager.getDoctorPlanRefresh(null, PageNo, NewDoctorCaseActivity.this);
				} else {
					userManager.getDoctorPlanRefresh(doctorid, PageNo, NewDoctorCaseActivity.this);
				}

			}
		});
		listView.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {

			@Override
			public void OnRefresh() {
				isLoadMore = false;
				isGetDoctorPlan = false;
				PageNo = 1;
				if (doctorid == -1) {
					userManager.getDoctorPlanRefresh(null, PageNo, NewDoctorCaseActivity.this);
				} else {
					userManager.getDoctorPlanRefresh(doctorid, PageNo, NewDoctorCaseActivity.this);
				}
			}
		});
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CaseDetailActivity.class);
		// The row position minus one gives the solutionList index, so row 1 maps to the first
		// plan.
		intent.putExtra("solutionId", doctorPlanInfo.data.solutionList.get(position - 1).getId());//方案ID
		
		// For the user's own list, the doctor comes from each plan. For a doctor's list, the name
		// and picture passed into this activity are forwarded.
		if(doctorid==-1){
			intent.putExtra("doctorname", doctorPlanInfo.data.solutionList.get(position - 1).getDoctorName());
			intent.putExtra("doctorpicture", doctorPlanInfo.data.solutionList.get(position - 1).getDoctorAvatar());
		}else{
			intent.putExtra("doctorname",doctorname);
			String url = getIntent().getStringExtra("doctorpic");
			intent.putExtra("doctorpicture", url);
			
		}
		startActivity(intent);
	}

	@Override
	public void onSuccess(String result) {
		if (isGetDoctorPlan) {
			loadFaild.setVisibility(View.GONE);
			// Only the first load or a retry stores doctorPlanInfo. onItemClick and onError read
			// it.
			doctorPlanInfo = gson.fromJson(result, DoctorPlanInfo.class);
			if (doctorPlanInfo.data.solutionList == null || doctorPlanInfo.data.solutionList.size() == 0) {
				listView.setVisibility(View.GONE);
				loadFaild.setVisibility(View.VISIBLE);
				loadFaild.setImageResource(R.drawable.icon_no_doctorcase);
				loadFaild.setClickable(false);
			} else {
				listView.setVisibility(View.VISIBLE);
				loadFaild.setVisibility(View.GONE);
				doctorServicePlanListViewAdapter = new DoctorServicePlanListViewAdapter(this, doctorPlanInfo.data.solutionList);
				listView.setAdapter(doctorServicePlanListViewAdapter);
				// This passes true once the current page is the last one. For example, PageNo 1
				// with totalPage 1 gives true.
				listView.onLoadMoreComplete(PageNo == doctorPlanInfo.page.totalPage);
			}
		} else {
			DoctorPlanInfo doctorPlanInfoRefresh = gson.fromJson(result, DoctorPlanInfo.class);
			if (isLoadMore) {
				doctorServicePlanListViewAdapter.addData(doctorPlanInfoRefresh.data.solutionList);
				listView.onLoadMoreComplete(PageNo == doctorPlanInfoRefresh.page.totalPage);
			} else {
				// A refresh asks for page 1 and replaces the adapter's rows with that page.
				doctorServicePlanListViewAdapter.overData(doctorPlanInfoRefresh.data.solutionList);
				listView.onRefreshComplete();
				listView.onLoadMoreComplete(PageNo == doctorPlanInfoRefresh.page.totalPage);
			}
		}

	}

	@Override
	public boolean onError(String error) {
		if (isGetDoctorPlan) {
			loadFaild.setVisibility(View.VISIBLE);
			loadFaild.setImageResource(R.drawable.load_faild);
			loadFaild.setClickable(true);
			listView.setVisibility(View.GONE);
		} else {
			if (isLoadMore) {
				// This undoes the increment from OnLoadMore, so the next load-more asks for the
				// same page again. For example, a failed page 3 drops back to 2.
				PageNo--;
				listView.onLoadMoreComplete(PageNo == doctorPlanInfo.page.totalPage);
			} else {
				listView.onRefreshComplete();
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_faild:
			// The retry goes through the first-load path, so a successful reply rebuilds the list
			// and adapter.
			isGetDoctorPlan = true;
			if (doctorid == -1) {
				userManager.getDoctorPlan(null, PageNo, NewDoctorCaseActivity.this);
			} else {
				userManager.getDoctorPlan(doctorid, PageNo, NewDoctorCaseActivity.this);
			}
			break;
		case R.id.activity_back:
			finish();
			break;
		}
	}
}
