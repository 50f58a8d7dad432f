/*
 * Base fragment: stores the host activity on attach and builds its own ActivityFragmentView in
 * onCreateView. Used as a BusinessResponse listener, it hides that frame's loading overlay on
 * every reply; subclasses add their own handling on top.
 */
package com.jalnevan.luxuriant.fragment;

import org.json.JSONException;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.ascyn.BusinessResponse;
import com.jalnevan.luxuriant.views.ActivityFragmentView;

/**
 * Base of the app's fragments: the host screen, the page frame and the argument of newInstance.
 */
public class FragmentSupport extends Fragment implements BusinessResponse {
	/** The argument a fragment was made with. */
	public Object object;
	public ActivityFragmentSupport mActivity;
	public ActivityFragmentView mActivityFragmentView;

	protected TextView mLeftTextView;
	protected ImageView mLeftImageView;
	protected TextView mCenterTextView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not extend
		// ActivityFragmentSupport.
		mActivity = (ActivityFragmentSupport) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The frame is built around the host activity, and a new one is made each time the view is
		// recreated.
		mActivityFragmentView = new ActivityFragmentView(mActivity);
		return mActivityFragmentView;
	}

	/** Every reply ends the loading overlay. */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		// Relies on onCreateView having already set mActivityFragmentView.
		mActivityFragmentView.viewLoading(View.GONE);
	}

	protected void initWithCenterBar() {
		// Searches within this fragment's own frame, not the activity's, so only the bar inside
		// the fragment's layout is found.
		mCenterTextView = (TextView) mActivityFragmentView.findViewById(R.id.bar_center_title);
	}
}
