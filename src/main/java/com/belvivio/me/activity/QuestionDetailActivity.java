/*
 * Shows one question with its answers in a pull-to-refresh list, and lets the user post, delete
 * and accept answers. initView adds a header built by initHeader, which holds the question block
 * and two nested answer lists with their own adapters. initData fetches the question named by the
 * "key_id" intent extra, and bindViews fills the header from the result. The shared field
 * commentId decides whether a post replies to an existing answer: the adapters set it through
 * OnAdapterItemClick, the to-answer button clears it, and commit sends it. Each successful post,
 * delete or accept calls initData again, so the header is refilled from the server.
 */
package com.belvivio.me.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.adapter.DividerAdapter;
import com.belvivio.me.adapter.QuestionQitaAdapter;
import com.belvivio.me.adapter.QuestionZuijiaAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.QuestionDetailProxyBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.inter.OnCommentItemClickListener;
import com.belvivio.me.utils.KeyboardUtils;
import com.belvivio.me.utils.ShareUtils;
import com.belvivio.me.utils.StringUtil;
import com.belvivio.me.views.ActionSheetDialog;
import com.belvivio.me.views.RoundImageView;
import com.belvivio.me.views.ScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;

public class QuestionDetailActivity extends BaseActivity {

    @BindView(R.id.mListView)
    PullToRefreshListView mListView;
    @BindView(R.id.et_input)
    EditText et_input;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.tv_cancle)
    TextView tv_cancle;
    @BindView(R.id.tv_toAnswer)
    TextView tv_toAnswer;

    /**
     * Set as the adapter of the refreshable list, but all loaded content goes into the header, and
     * no code here adds rows to this adapter.
     */
    private DividerAdapter adapter;

    /**
     * Last response body stored by initData, kept even when its status is not 1. answer() posts
     * nothing while this is still null.
     */
    private QuestionDetailProxyBean questionDetailProxyBean;
    private QuestionZuijiaAdapter adapter_zuijia;
    private QuestionQitaAdapter adapter_qita;
    private RelativeLayout rl_question;
    private RelativeLayout rl_zuijia_tip;
    private RelativeLayout rl_zuijia;
    private RelativeLayout rl_qita;
    private TextView tv_question;
    private TextView tv_name;
    private TextView tv_org;
    private TextView tv_time_zuijia;
    private TextView tv_answer_zuijia_name;
    private TextView tv_answer_org_zuijia;
    private RoundImageView iv_header_question;
    private RoundImageView iv_anser_zuijia;
    private ScrollListView lv_zuijia;
    private ScrollListView lv_qita;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    protected void initView() {
        // The title bar gets a share icon. Its click passes type "9" and the same key_id extra
        // that initData requests to ShareUtils.
        setTitleBar("", -1, "问题详细", "", R.drawable.icon_share_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> typeParams = new HashMap<String, String>();
                typeParams.put("type", "9");
                typeParams.put("id", getIntent().getStringExtra("key_id"));
                ShareUtils.getInstance(QuestionDetailActivity.this).shareCommon(typeParams);
            }
        });
        // Pulling down re-runs the whole detail request. PULL_FROM_START below allows only the top
        // pull, since this page has no paging.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The header is added before setAdapter because ListView on older Android releases rejects
        // addHeaderView once an adapter is set.
        initHeader();
        adapter = new DividerAdapter(this);
        mListView.setAdapter(adapter);

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Swaps the two buttons on content so that exactly one is visible. Empty text shows
            // cancel and any text shows commit. The swap also fires when cancle() and the request
            // callbacks clear the field.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(s.toString())) {
                    tv_cancle.setVisibility(View.VISIBLE);
                    tv_commit.setVisibility(View.GONE);
                } else {
                    tv_cancle.setVisibility(View.GONE);
                    tv_commit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Inflates the header once and keeps its views in fields for bindViews. Both nested lists get
     * adapters whose item clicks come back to this activity.
     */
    private void initHeader() {
        ListView listView = mListView.getRefreshableView();

        View header_question_detail = LayoutInflater.from(this).inflate(R.layout.header_question_detail, null);
        rl_question = (RelativeLayout) header_question_detail.findViewById(R.id.rl_question);
        rl_zuijia_tip = (RelativeLayout) header_question_detail.findViewById(R.id.rl_zuijia_tip);
        rl_zuijia = (RelativeLayout) header_question_detail.findViewById(R.id.rl_zuijia);
        rl_qita = (RelativeLayout) header_question_detail.findViewById(R.id.rl_qita);
        tv_question = (TextView) header_question_detail.findViewById(R.id.tv_question);
        tv_name = (TextView) header_question_detail.findViewById(R.id.tv_name);
        tv_org = (TextView) header_question_detail.findViewById(R.id.tv_org);
        tv_time_zuijia = (TextView) header_question_detail.findViewById(R.id.tv_time_zuijia);
        tv_answer_zuijia_name = (TextView) header_question_detail.findViewById(R.id.tv_answer_zuijia_name);
        tv_answer_org_zuijia = (TextView) header_question_detail.findViewById(R.id.tv_answer_org_zuijia);
        iv_header_question = (RoundImageView) header_question_detail.findViewById(R.id.iv_header_question);
        iv_anser_zuijia = (RoundImageView) header_question_detail.findViewById(R.id.iv_anser_zuijia);
        lv_zuijia = (ScrollListView) header_question_detail.findViewById(R.id.lv_zuijia);
        adapter_zuijia = new QuestionZuijiaAdapter(this);
        // Each adapter gets its own OnAdapterItemClick instance, but both instances write the same
        // activity field commentId.
        adapter_zuijia.setListener(new OnAdapterItemClick());
        lv_zuijia.setAdapter(adapter_zuijia);
        lv_qita = (ScrollListView) header_question_detail.findViewById(R.id.lv_qita);
        adapter_qita = new QuestionQitaAdapter(this);
        adapter_qita.setListener(new OnAdapterItemClick());
        lv_qita.setAdapter(adapter_qita);

        listView.addHeaderView(header_question_detail);
    }

    /**
     * Handles item clicks from both answer adapters. A reply targets one answer, a delete asks for
     * confirmation first, and an accept is sent at once.
     */
    class OnAdapterItemClick implements OnCommentItemClickListener {

        @Override
        public void onAnser(String id) {
            // The next commit sends this id as answer_id. It stays set until answer(View) resets
            // it to null or another onAnser replaces it, and cancle() leaves it alone.
            commentId = id;
            tv_toAnswer.setVisibility(View.GONE);
            // The field is made focusable and focused first, so the keyboard opens for it.
            et_input.setFocusable(true);
            et_input.setFocusableInTouchMode(true);
            et_input.requestFocus();

            // getInstance is called only for its effect, and its return value is unused before the
            // static showKeyboard call.
            KeyboardUtils.getInstance(QuestionDetailActivity.this);
            KeyboardUtils.showKeyboard(et_input);
        }

        @Override
        public void onDelAnser(String id) {
            // The delete request is sent only when the sheet item is chosen, never from the row
            // click itself.
            new ActionSheetDialog(QuestionDetailActivity.this).builder().
                    addSheetItem("确定删除", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            delAnswer(id);
                        }
                    }).setTitle("删除这条内容？").show();
        }

        @Override
        public void onCainaAnswer(String id) {
            cainaAnswer(id);
        }
    }

    /**
     * Fills the header from a loaded question. The accepted block shows only when
     * getAccept_answer() has a user, and its adapter is cleared and refilled with that answer's
     * answer_list. The other block shows only for a non-null, non-empty all_answer_list, and that
     * adapter also gets accept_id. Clearing before addData keeps a refresh from duplicating rows.
     * Example: a question with no accepted answer and three answers hides rl_zuijia_tip and
     * rl_zuijia, and lv_qita shows three rows.
     */
    private void bindViews(QuestionDetailProxyBean questionDetailProxyBean) {
        if (questionDetailProxyBean.getAccept_answer().getUser() != null) {
            tv_time_zuijia.setText(questionDetailProxyBean.getAccept_answer().getAdd_time());
            tv_answer_zuijia_name.setText(questionDetailProxyBean.getAccept_answer().getUser().getNick_name());
            tv_answer_org_zuijia.setText(questionDetailProxyBean.getAccept_answer().getUser().getCompany_name());
            ImageLoader.getInstance().displayImage(questionDetailProxyBean.getAccept_answer().getUser().getAvatar(), iv_anser_zuijia);
            adapter_zuijia.clear();
            adapter_zuijia.setQuestionUserId(questionDetailProxyBean.getUser_id());
            adapter_zuijia.addData(questionDetailProxyBean.getAccept_answer().getAnswer_list());
            rl_zuijia_tip.setVisibility(View.VISIBLE);
            rl_zuijia.setVisibility(View.VISIBLE);
            lv_zuijia.setVisibility(View.VISIBLE);
        } else {
            rl_zuijia_tip.setVisibility(View.GONE);
            rl_zuijia.setVisibility(View.GONE);
        }
        // A null list and an empty list are treated alike, and both hide rl_qita and lv_qita.
        if (questionDetailProxyBean.getAll_answer_list() != null
                && questionDetailProxyBean.getAll_answer_list().size() > 0) {
            adapter_qita.clear();
            adapter_qita.setQuestionUserId(questionDetailProxyBean.getUser_id());
            adapter_qita.setAcceptId(questionDetailProxyBean.getAccept_id());
            adapter_qita.addData(questionDetailProxyBean.getAll_answer_list());
            rl_qita.setVisibility(View.VISIBLE);
            lv_qita.setVisibility(View.VISIBLE);
        } else {
            rl_qita.setVisibility(View.GONE);
            lv_qita.setVisibility(View.GONE);
        }
        tv_question.setText(questionDetailProxyBean.getContent());
        tv_name.setText(questionDetailProxyBean.getNick_name());
        ImageLoader.getInstance().displayImage(questionDetailProxyBean.getAvatar(), iv_header_question);
        tv_org.setText(questionDetailProxyBean.getCompany_name());
        // The question block is made visible last, after its text, name, company and avatar are
        // set.
        rl_question.setVisibility(View.VISIBLE);

    }

    /**
     * Requests the question named by the "key_id" extra. Status 1 goes to bindViews, and any other
     * status shows the server message as a toast. onRefreshComplete runs on both success and
     * failure, so the pull indicator stops either way. The same method serves as the refresh
     * handler and as the reload after each post, delete and accept.
     */
    @Override
    protected void initData() {
        RequestJavaBean<QuestionDetailProxyBean> quest = new RequestJavaBean<QuestionDetailProxyBean>("http://m.wenda.example/tools/submit_ajax.ashx?action=GetQuestionDetail", RequestMethod.GET, QuestionDetailProxyBean.class);
        quest.add("id", getIntent().getStringExtra("key_id"));
        HttpServer.getInstance().addRequest(this, 0, quest, new RequestListener<QuestionDetailProxyBean>() {
            @Override
            public void onSucceed(int what, Response<QuestionDetailProxyBean> response) {
                questionDetailProxyBean = response.get();
                if (questionDetailProxyBean.getStatus() == 1) {
                    bindViews(questionDetailProxyBean);
                } else {
                    showToast(questionDetailProxyBean.getMsg());
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response<QuestionDetailProxyBean> response) {
                mListView.onRefreshComplete();
            }
        }, true, true);

    }

    /**
     * Starts an answer to the question itself. Clearing commentId makes the next commit leave out
     * answer_id.
     */
    @OnClick(R.id.tv_toAnswer)
    public void answer(View v) {
        commentId = null;
        tv_toAnswer.setVisibility(View.GONE);
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();

        KeyboardUtils.getInstance(this);
        KeyboardUtils.showKeyboard(et_input);
    }

    /**
     * Id of the answer being replied to, or null to answer the question itself. onAnser and
     * answer(View) write it, and only commit reads it.
     */
    private String commentId;

    /**
     * This button is visible only while et_input has text (see the TextWatcher). It posts that
     * text with the current commentId.
     */
    @OnClick(R.id.tv_commit)
    public void commit(View v) {
        answer(commentId);
    }

    @OnClick(R.id.tv_cancle)
    public void cancle(View v) {
        // Setting empty text fires the watcher, which shows cancel again and hides commit.
        et_input.setText("");
        tv_toAnswer.setVisibility(View.VISIBLE);
        KeyboardUtils.getInstance(QuestionDetailActivity.this);
        KeyboardUtils.hideKeyboard(et_input);
    }

    /**
     * Posts et_input's text. The to-answer button returns and the keyboard hides before the login
     * check, so both happen even when checkLogin returns false. Nothing is sent before a detail
     * response has been stored. answer_id is added only for a non-empty id. On status 1 the field
     * is cleared and initData reloads, while any other status only shows the message.
     */
    private void answer(String answerId) {
        tv_toAnswer.setVisibility(View.VISIBLE);
        KeyboardUtils.getInstance(this);
        KeyboardUtils.hideKeyboard(et_input);
        if (AppApplication.getInstance().checkLogin(this)) {
            if (questionDetailProxyBean != null) {
                RequestJavaBean<BaseResult> quest = new RequestJavaBean<BaseResult>("http://m.wenda.example/tools/submit_ajax.ashx?action=Answer", RequestMethod.POST, BaseResult.class);
                quest.add("question_id", questionDetailProxyBean.getId());
                if (!StringUtil.isEmpty(answerId)) {
                    quest.add("answer_id", answerId);
                }
                // The text is read while the request is built and is sent untrimmed.
                quest.add("content", et_input.getText().toString());
                HttpServer.getInstance().addRequest(this, 0, quest, new RequestListener<BaseResult>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult> response) {
                        BaseResult baseResult = response.get();
                        showToast(baseResult.getMsg());
                        if (baseResult.getStatus() == 1) {
                            et_input.setText("");
                            initData();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult> response) {

                    }
                }, true, true);
            }
        }
    }

    /**
     * Deletes the answer with this id and reloads on status 1. et_input is cleared on any
     * successful response, before the status check, so the typed text is dropped even when the
     * server refuses.
     */
    private void delAnswer(String id) {
        RequestJavaBean<BaseResult> quest = new RequestJavaBean<BaseResult>("http://m.wenda.example/tools/submit_ajax.ashx?action=DelAnswer", RequestMethod.POST, BaseResult.class);
        quest.add("id", id);
        HttpServer.getInstance().addRequest(this, 0, quest, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                et_input.setText("");
                BaseResult baseResult = response.get();
                showToast(baseResult.getMsg());
                if (baseResult.getStatus() == 1) {
                    initData();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Accepts an answer by sending the question's id plus the chosen answer_id. Like delAnswer, it
     * clears et_input on any successful response and reloads only on status 1.
     */
    private void cainaAnswer(String id) {
        RequestJavaBean<BaseResult> quest = new RequestJavaBean<BaseResult>("http://m.wenda.example/tools/submit_ajax.ashx?action=AcceptAnswer", RequestMethod.POST, BaseResult.class);
        quest.add("id", questionDetailProxyBean.getId());
        quest.add("answer_id", id);
        HttpServer.getInstance().addRequest(this, 0, quest, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                et_input.setText("");
                BaseResult baseResult = response.get();
                showToast(baseResult.getMsg());
                if (baseResult.getStatus() == 1) {
                    initData();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }
}
