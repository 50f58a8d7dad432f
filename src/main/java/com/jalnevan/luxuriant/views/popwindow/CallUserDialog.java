/*
 * Asks the user to confirm before calling a stored phone number. On confirm, it may first record a
 * connection through HomeProtocol, then starts an ACTION_CALL intent. Every constructor stores its
 * fields and then calls init, which creates the protocol and registers this object as its response
 * listener, so show can be called on any instance.
 */
package com.jalnevan.luxuriant.views.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.ascyn.BusinessResponse;
import com.jalnevan.luxuriant.model.protocol.HomeProtocol;

import org.json.JSONException;

/**
 * 拨打电话
 */
public class CallUserDialog implements BusinessResponse{
	Context  mContext;
	String mTel;
	private String mCompanyId;
	private String mneedId;
	private String mtalentsId;
	private int mtype;
	private HomeProtocol mProtocol;
	public CallUserDialog(Context context, String tel){
		this.mContext = context;
		this.mTel = tel;
		init();
	}
	
	public CallUserDialog(Context context, String tel , String talentsId,String needId, int type){
		this.mContext = context;
		this.mTel = tel;
		this.mtalentsId = talentsId;
		this.mneedId=needId;
		this.mtype=type;
		init();
	}

	public CallUserDialog(Context context, String tel , String companyId){
		this.mContext = context;
		this.mTel = tel;
		this.mCompanyId = companyId;
		this.init();
	}

	private void init(){
		mProtocol = new HomeProtocol(mContext);
		mProtocol.addResponseListener(this);
	}
	
	public void show(String message){
		Resources mResources = mContext.getResources();
		String mTitle = mResources.getString(R.string.account_cancel_hint);
		// A null or empty message falls back to the default call-confirmation string resource.
		String mMessage = ToolsKit.isEmpty(message) ? mResources.getString(R.string.call_affirm_call):message;
		String mPositiveString = mResources.getString(R.string.ok);
		String mNegativeString = mResources.getString(R.string.cancel);
		Dialog dialog = BaseDialog.getDialog(
				mContext, 
				mTitle, 
				mMessage,
				mNegativeString,
				cancelListener,
				mPositiveString,
				callListener);
		dialog.show();
	}
	
	//下一步确认listener
	DialogInterface.OnClickListener callListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the five-argument constructor sets the talents id, so the connection record is
			// sent only for instances built that way; the other constructors skip straight to the
			// call.
			if(!ToolsKit.isEmpty(mtalentsId)){
				mProtocol.addNeedConn(mtalentsId, mneedId, mtype);
			}
			Intent intent = new Intent(Intent.ACTION_CALL,  
					Uri.parse("tel:" + mTel));  
			// ACTION_CALL places the call directly instead of opening the dialer, and the dialog
			// is dismissed only after startActivity returns.
			mContext.startActivity(intent);  
			dialog.dismiss();
		}
	};
	
	//不拨打电话确认listener
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
	
	
	/**
	 * Responses to the connection request sent on confirm arrive here and are ignored, so the call
	 * goes ahead whatever the server replies.
	 */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
	
		
	}
}
