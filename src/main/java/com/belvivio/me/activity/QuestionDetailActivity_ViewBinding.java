/*
 * Binds QuestionDetailActivity's annotated views and click methods onto the activity, and undoes
 * the binding on unbind. The constructor looks up each required view, casts it into the target's
 * field, and wraps the three click methods in DebouncingOnClickListener. It keeps those three
 * views so unbind can detach their listeners. unbind first nulls the target so that a second call
 * throws, then clears the fields and listeners, then lets the base binding clear its own.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class QuestionDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private QuestionDetailActivity target;

    private View commitClickView;
    private View cancleClickView;
    private View toAnswerClickView;

    @UiThread
    public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target) {
        // Binds against the window's decor view, so the call must come after the layout is set, or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuestionDetailActivity_ViewBinding(final QuestionDetailActivity target, View source) {
        // The base binding runs first and handles the views that BaseActivity declares.
        super(target, source);

        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshListView.class);
        target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
        // findRequiredView throws if the id is absent from the layout. The description text names
        // both the field and the method, for that error message.
        View tv_commit = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'commit'");
        target.tv_commit = Utils.castView(tv_commit, R.id.tv_commit, "field 'tv_commit'", TextView.class);
        commitClickView = tv_commit;
        // Debouncing drops a second click that arrives within the same frame, so commit cannot
        // post twice from a double tap.
        tv_commit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit(p0);
            }
        });
        View tv_cancle = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tv_cancle' and method 'cancle'");
        target.tv_cancle = Utils.castView(tv_cancle, R.id.tv_cancle, "field 'tv_cancle'", TextView.class);
        cancleClickView = tv_cancle;
        tv_cancle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancle(p0);
            }
        });
        View tv_toAnswer = Utils.findRequiredView(source, R.id.tv_toAnswer, "field 'tv_toAnswer' and method 'answer'");
        target.tv_toAnswer = Utils.castView(tv_toAnswer, R.id.tv_toAnswer, "field 'tv_toAnswer'", TextView.class);
        toAnswerClickView = tv_toAnswer;
        tv_toAnswer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.answer(p0);
            }
        });
    }

    @Override
    public void unbind() {
        QuestionDetailActivity target = this.target;
        // A second unbind fails here, before it reaches the click views that were already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.et_input = null;
        target.tv_commit = null;
        target.tv_cancle = null;
        target.tv_toAnswer = null;

        commitClickView.setOnClickListener(null);
        commitClickView = null;
        cancleClickView.setOnClickListener(null);
        cancleClickView = null;
        toAnswerClickView.setOnClickListener(null);
        toAnswerClickView = null;

        // The base class is unbound last, after this class has released its own views.
        super.unbind();
    }
}
