/*
 * Base for one ad slot that serves several placements. Each OnlyOne is stored under its param as a
 * string, and showAd(int) swaps that entry's open id, param and ad config into the wrapper fields
 * before the shared show path runs. Later status messages use whichever param was shown last.
 * Register entries with addOnlyOne before calling showAd(int) or isHide.
 */
package com.tendcloud.wd.ad;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.tendcloud.wd.base.WdAdWrapper;
import com.tendcloud.wd.bean.AdBean;
import com.tendcloud.wd.bean.OnlyOne;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.util.WdLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 只有一个广告位的广告类型(比如插屏)
 */
public abstract class OnlyInterstitialWrapper extends WdAdWrapper{
	protected WInterstitial2AdListener mListener;
	/**
	 * Keyed by param+"", so param 3 maps to the key "3".
	 */
	protected Map<String, OnlyOne> _Map = new HashMap<>();
	
	
	
	@Override
	public void init(Activity mActivity, @NonNull String adId, String openId, int limit, int param) {
		this.mActivity = new WeakReference<>(mActivity); 
		this.mAdId=adId;
		this.mOpenId=openId;
		this.mParam=param;
		this.mAdBean=new AdBean();
		mAdBean.setLimit(limit);
		
	}

	/**
	 * 添加onlyOne对象，这个对象包合开发者需要的某些参数
	 */
	public void addOnlyOne(OnlyOne onlyOne){
		if(onlyOne!=null){
			String key=onlyOne.getParam()+"";
			// The first entry for a param wins, and a duplicate is logged and dropped.
			if(!_Map.containsKey(key)){
				_Map.put(key, onlyOne);
			}else{
				WdLog.loge("addOnlyOne--onlyOne已经存在");
			}
		}else{
			WdLog.loge("addOnlyOne--onlyOne参数为空");
		}
	}
	/**
	 * 按参数切换到对应onlyOne的openId和广告配置后展示广告
	 */
	public  void showAd(int param){
		String key=param+"";
		if(!_Map.containsKey(key)){
			WdLog.loge("showAd--onlyOne不存在--param："+param);
		}else{
			OnlyOne onlyOne=_Map.get(key);
			// The wrapper fields stay switched after the call, so showMsg reports this param until
			// another showAd(int) runs.
			if(onlyOne!=null){
				this.mOpenId=onlyOne.getOpenId();
				this.mParam=param;
				this.mAdBean=onlyOne.getAdBean();
				WdLog.loge("showAd--mOpenId："+mOpenId+"--mParam:"+mParam+"--mAdBean:"+mAdBean.toString());
				showAd();
			}else{
				WdLog.loge("showAd--onlyOne为空--param："+param);
			}
		}
	}
	/**
	 * 判断广告位是否隐藏
	 */
	public boolean isHide(int param){
		String key=param+"";
		// An unknown param, a null entry or a null bean all count as not hidden.
		if(!_Map.containsKey(key)){
			WdLog.loge("isHide--onlyOne不存在--param："+param);
			return false;
		}else{
			OnlyOne onlyOne=_Map.get(key);
			if(onlyOne!=null){
				AdBean adBean=onlyOne.getAdBean();
				if(adBean!=null){
					return adBean.isHide();
				}else{
					return false;
				}
			}else{
				WdLog.loge("isHide--onlyOne为空--param："+param);
				return false;
			}
		}
	}
	
	@Override
	public void setAdListener(WDListener listener) {
		if(listener instanceof WInterstitial2AdListener){
			mListener = (WInterstitial2AdListener) listener;
		}else{
			WdLog.loge("listener not instanceof WInterstitialAdListener");
		}
	}
	@Override
	public boolean showAd() {
		if(mListener!=null){
			mListener.onAdClick(true,this.mParam);
			return true;
		}
		return true;
	}
	
	
	@Override
	public void showMsg(boolean canShow, String msg) {
		if(mListener!=null){
			mListener.onShowMsg(canShow, mParam, msg);
		}
	}
}
