/*
 * Lists forum posts from the server page by page, twelve at a time, in one of two modes picked by
 * the key_id extra: with it, the screen shows one user's posts under a titled bar with a publish
 * button and no search; without it, a search field filters by keyword. All requests share the
 * params map, and every action (refresh, load-more, typing, search, publishing or deleting)
 * rewrites its pageindex or keyword and calls loadList, which clears the adapter only when the
 * reply is for page 1.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.adapter.PostAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.PostBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PostListActivity extends BaseActivity implements PostAdapter.OnDeleteListener, View.OnClickListener {

	@BindView(R.id.mListView) PullToRefreshAutoLoadListView mListView;
	@BindView(R.id.et_search) EditText et_search;

	/**
	 * Query sent with every list request; pagesize, keyword and the optional category_id and
	 * user_id stay set while pageindex changes.
	 */
	private Map<String, String> params;
	/**
	 * Next page to request; 1 means the reply replaces the list rather than extending it.
	 */
	private int currentPageIndex = 1;
	private PostAdapter adapter;
	private PostBean mPostData;

	@Override
	protected int setContentLayoutId() {
		return R.layout.activity_post_list;
	}

	@Override
	protected void initView() {
		// The adapter format is 7 for the general list and 8 in the single-user mode.
		int format_type = 7;
		String key_id = getIntent().getStringExtra("key_id");
		if (key_id != null) {
			format_type = 8;
			findViewById(R.id.post_search_rl).setVisibility(View.GONE);
			setTitleBar("", -1, "我的帖子", "", "发布", "", new View.OnClickListener() {
				@Override public void onClick(View v) {
					if(AppApplication.getInstance().checkLogin(PostListActivity.this)) {
						startActivityForResult(new Intent(PostListActivity.this,PublishPostActivity.class), 0X42);
					}
				}
			});
		} else {
			// In the general mode the title bar is hidden and the layout's own publish text acts
			// as the publish button.
			setTitleBarVisiable(false);
			findViewById(R.id.post_publish_tv).setOnClickListener(this);
		}
		adapter = new PostAdapter(this, format_type);
		adapter.setOnDeleteListener(this);
		mListView.setAdapter(adapter);

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull resets to page 1 so the reply clears the old rows.
				currentPageIndex = 1;
				params.put("pageindex", currentPageIndex+"");
				loadList(false);
			}
		});
		mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// The page index moves forward before the request is sent; if the request fails it
				// is rolled back, so the next load-more asks for the same page again.
				currentPageIndex++;
				params.put("pageindex", currentPageIndex+"");
				loadList(false);
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit triggers a search on page 1 with the raw, untrimmed text. The search
				// button trims the text and also starts from page 1.
				params.put("keyword", editable.toString());
				currentPageIndex = 1;
				params.put("pageindex", currentPageIndex+"");
				loadList(false);
			}
		});
	}

	@Override
	protected void initData() {
		String key_id = getIntent().getStringExtra("key_id");
		String key_type = getIntent().getStringExtra("key_type");
		// params is created here, and the listeners set in initView write into it, so it must
		// exist before any of them fires.
		params = new HashMap<String, String>();
		params.put("pagesize", "12");
		params.put("pageindex", currentPageIndex+"");
		params.put("keyword", "");
		// key_type becomes a category filter and key_id a user filter; either can be absent.
		if (key_type != null) {
			params.put("category_id", key_type);
		}
		if (key_id != null) {
			params.put("user_id", key_id);
		}
		loadList(false);
	}

	@OnClick(R.id.iv_search)
	public void search(View view) {
		params.put("keyword", et_search.getText().toString().trim());
		currentPageIndex = 1;
		params.put("pageindex", currentPageIndex+"");
		// Unlike the other reloads, the search button passes true so this request shows progress.
		loadList(true);
	}

	private void loadList(boolean isShowProgress) {
		RequestJavaBean<BaseResult<ArrayList<PostBean>>> mRequest = new RequestJavaBean<BaseResult<ArrayList<PostBean>>>("http://m.app.example/tools/submit_ajax.ashx?action=GetShequArticles", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<PostBean>>>() {
		}.getType());
		mRequest.add(params);
		// Captured so the reply is judged by the page it was sent for, even if currentPageIndex
		// changes before it returns: a reply for page 3 appends, a reply for page 1 clears first.
		final int pageIndex = currentPageIndex;
		HttpServer.getInstance().addRequest(this,0,mRequest, new RequestListener<BaseResult<ArrayList<PostBean>>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {
				BaseResult<ArrayList<PostBean>> mResult = response.get();
				if (mResult.getStatus() == 1) {
					if (pageIndex == 1) adapter.clear();
					adapter.addData(mResult.getDs());
					// A full page means more may exist: 12 rows keep load-more on, 7 rows turn it
					// off.
					mListView.setHasMore(mResult.getDs().size() < 12 ? false : true);
				}else{
					// On a status other than 1 the server message is shown and the rows stay as
					// they were.
					showToast(mResult.getMsg());
				}
				// Both indicators end whatever the status, so neither a pull nor a load-more stays
				// stuck.
				mListView.onRefreshComplete();
				mListView.onBottomComplete();
			}

			@Override
			public void onFailed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {
				if (currentPageIndex > 1) currentPageIndex--;
				mListView.onRefreshComplete();
				mListView.onBottomComplete();
			}
		}, true, isShowProgress);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0X42 is the request code of the post form: a successful result reloads page 1.
		if(resultCode == RESULT_OK && requestCode == 0X42) {
			currentPageIndex = 1;
			params.put("pageindex", currentPageIndex+"");
			loadList(false);
		}
	}

	@Override
	@OnClick(R.id.iv_arrow_back)
	public void back() {
		finish();
	}

	@Override
	public void onDeleteItem(String id) {
		// Deletes the post by id; on status 1 the message is shown and the list reloads from page
		// 1, otherwise only the message is shown.
		RequestJavaBean<BaseResult<ArrayList<PostBean>>> mRequest = new RequestJavaBean<BaseResult<ArrayList<PostBean>>>("http://m.app.example/tools/submit_ajax.ashx?action=delete_article", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<PostBean>>>() {
		}.getType());
		mRequest.add("id", id);
		HttpServer.getInstance().addRequest(this,0,mRequest, new RequestListener<BaseResult<ArrayList<PostBean>>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {
				BaseResult<ArrayList<PostBean>> mResult = response.get();
				if(mResult.getStatus() != 1)
					showToast(mResult.getMsg());
				else {
					showToast(mResult.getMsg());
					currentPageIndex = 1;
					params.put("pageindex", currentPageIndex+"");
					loadList(false);
				}
			}

			@Override
			public void onFailed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {

			}
		}, true, true);
	}

	/**
	 * Only the general mode's publish text is routed here; after a login check it opens the post
	 * form with request code 0X42, the code onActivityResult reloads on.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.post_publish_tv:
				if(AppApplication.getInstance().checkLogin(PostListActivity.this)) {
					startActivityForResult(new Intent(PostListActivity.this,PublishPostActivity.class), 0X42);
				}
				break;
		}
	}
}
