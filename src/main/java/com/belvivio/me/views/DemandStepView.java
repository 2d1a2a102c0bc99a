/*
 * Shows three step icons and highlights every step up to the current one. Each constructor reads
 * the optional step attribute, inflates the three image views, and then applies the step with
 * setStep. setStep can be called later to move the highlight.
 */
package com.belvivio.me.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvivio.me.R;

import java.util.ArrayList;

public class DemandStepView extends FrameLayout {

    private View mContainView;
    
    private ArrayList<ImageView> mImageViewList;
    
    /**
     * Both arrays are in the same order as mImageViewList: entry x is the icon for step x+1.
     */
    private int[] mSelectedImageRids = {R.drawable.icon_publish_demand, R.drawable.icon_choose_organize, R.drawable.icon_confirm_rating};
    private int[] mNormalImageRids = {R.drawable.icon_publish_demand_normal, R.drawable.icon_choose_organize_normal, R.drawable.icon_confirm_rating_normal};
    
    /**
     * The step is counted from 1. It starts at 1 unless the layout's step attribute sets another
     * value.
     */
    private int mStep = 1;

    public DemandStepView(Context context) {
        super(context);
        init(null, 0);

        initContainView(context);
        
        setStep(mStep);
    }

    public DemandStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);

        initContainView(context);
        
        setStep(mStep);
    }

    public DemandStepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);

        initContainView(context);
        
        setStep(mStep);
    }

    /**
     * Inflating with this as the root attaches the layout to this view and returns this view, so
     * the lookups search this view's children.
     */
    private void initContainView(Context context){
        mContainView = LayoutInflater.from(context).inflate(R.layout.layout_stepview, this);
        
        mImageViewList = new ArrayList<>();
        mImageViewList.add((ImageView)mContainView.findViewById(R.id.stepview_one_iv));
        mImageViewList.add((ImageView)mContainView.findViewById(R.id.stepview_two_iv));
        mImageViewList.add((ImageView)mContainView.findViewById(R.id.stepview_three_iv));
    }
    
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.DemandStepView, defStyle, 0);
        
        // When the step attribute is absent, the default step 1 is kept.
        if(a.hasValue(R.styleable.DemandStepView_step)){
            mStep = a.getInt(R.styleable.DemandStepView_step, 1);
        }

        a.recycle();
    }
    
    /**
     * Example: step 2 gives index 1, so icons 0 and 1 are selected and icon 2 is normal. A step of
     * 0 or below is stored but leaves the icons unchanged, and any step of 3 or more selects all
     * three.
     */
    public void setStep(int step){
        mStep = step;
        if(mStep > 0){
            int index = mStep - 1;
            
            for(int x = 0; x < mImageViewList.size(); x++){
                ImageView imageView = mImageViewList.get(x);
                if(x <= index) {
                    imageView.setImageResource(mSelectedImageRids[x]);
                }else{
                    imageView.setImageResource(mNormalImageRids[x]);
                }
            }
        }

    }
    
    /**
     * Returns the last value given, even one at or below 0 that changed no icon.
     */
    public int getStep(){
        return mStep;
    }
}
