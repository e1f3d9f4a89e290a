/*
 * Builds Intents for outside actions (dialing, email, a web page, a map search, camera, photo
 * picking) and for the app's own screens. The outside-action builders return null for null or
 * empty input, so the caller must check before starting the result. The screen helpers come in two
 * kinds: some return an unstarted Intent, which the caller fills with extras and starts, and
 * others start the screen themselves, some with a scene-transition animation taken from the
 * calling Activity. Two helpers bring MainActivity back to the top with a LOGIN or LOGOUT action.
 */
package com.elvatec.said.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;

import com.elvatec.said.MainActivity;
import com.elvatec.said.activity.designer.DesignerDetailActivity;
import com.elvatec.said.activity.designer.DesignerEvaluationActivity;
import com.elvatec.said.activity.designer.DesignerWorksDetailsActivity;
import com.elvatec.said.activity.my.CardBagActivity;
import com.elvatec.said.activity.my.ConsumeActivity;
import com.elvatec.said.activity.my.FansActivity;
import com.elvatec.said.activity.my.FavouriteActivity;
import com.elvatec.said.activity.my.FeedbackActivity;
import com.elvatec.said.activity.my.FollowActivity;
import com.elvatec.said.activity.my.MessageActivity;
import com.elvatec.said.activity.my.MySetupActivity;
import com.elvatec.said.activity.my.MyShowActivity;
import com.elvatec.said.activity.my.OrderActivity;
import com.elvatec.said.activity.my.PurseActivity;
import com.elvatec.said.activity.my.order.OrderEvaluateActivity;
import com.elvatec.said.activity.my.profile.ChangeNickNameActivity;
import com.elvatec.said.activity.my.profile.ChangePerssionActivity;
import com.elvatec.said.activity.my.profile.UploadImageActivity;
import com.elvatec.said.activity.my.profile.UserInfoActivity;
import com.elvatec.said.activity.my.purse.PurseBalanceActivity;
import com.elvatec.said.activity.my.purse.PurseCouponActivity;
import com.elvatec.said.activity.my.setup.SetupModifyActivity;
import com.elvatec.said.activity.store.SeeOurDesignersActivity;
import com.elvatec.said.activity.store.StoreActivityDetailsActivity;
import com.elvatec.said.activity.store.StoreDeatilsActivity;
import com.elvatec.said.activity.store.StoreEvaluationActivity;
import com.elvatec.said.activity.trending.PhotoViewPagerActivity;
import com.elvatec.said.activity.trending.show.ShowWorksDetailsActivity;
import com.elvatec.said.activity.trending.show.UploadMyShowActivity;
import com.elvatec.said.activity.user.ForgotPasswordActivity;
import com.elvatec.said.activity.user.LoginActivity;
import com.elvatec.said.activity.user.RegisterActivity;

public class IntentUtil {

	/**
	 * Uri.fromParts encodes the number as the opaque part, so characters such as '#' stay in it;
	 * ACTION_DIAL only fills in the dialer and places no call, so no call permission is involved.
	 */
	public static Intent createIntentPhoneCall(String phoneNum) {
		Intent intent = null;
		if (phoneNum != null && !phoneNum.isEmpty()) {
			intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNum, null));
		}
		return intent;
	}

	/**
	 * ACTION_SENDTO with a mailto URI lets only apps that handle mail sending answer; null means
	 * there is nothing to send to.
	 */
	public static Intent createIntentEmail(String email) {
		Intent intent = null;
		if (email != null && !email.isEmpty()) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
		}
		return intent;
	}

	public static Intent createIntentWebpage(String webpage) {
		Intent intent = null;
		if (webpage != null && !webpage.isEmpty()) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://%s", webpage)));
		}
		return intent;
	}

	public static Intent createIntentMap(String address) {
		Intent intent = null;
		if (address != null && !address.isEmpty()) {
			// geo:0,0 with a q query asks a map app to search for the address rather than show
			// fixed coordinates. The address is encoded, so a '#' or '&' in it stays in the query.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("geo:0,0?q=%s", Uri.encode(address))));
		}
		return intent;
	}

	/**
	 * No EXTRA_OUTPUT is set, so unless the caller adds one, a camera app hands back only a small
	 * thumbnail in the result data.
	 */
	public static Intent createIntentCamera() {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	}

	public static Intent createIntentPhotoPicker() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent;
	}


	/**
	 * Starts the screen at once and returns nothing, so no extras can be passed; the same holds
	 * for the register and forgot-password helpers below.
	 */
	public static void createIntentLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    public static void createIntentRegister(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }
    public static void createIntentForgotPassword(Context context) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        context.startActivity(intent);
    }
    /**
     * When a MainActivity already exists in the task, the flags close everything above it and
     * deliver this Intent to its onNewIntent rather than creating a new instance; the action
     * string LOGIN is what sets this call apart from createIntentMainSignUp.
     */
    public static void createIntentMain4Login(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//清除其上的Activity并复用已有实例
        intent.setAction("LOGIN");
        context.startActivity(intent);
    }
    public static void createIntentMainSignUp(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//清除其上的Activity并复用已有实例
        // Only this action, LOGOUT, differs from createIntentMain4Login.
        intent.setAction("LOGOUT");
        context.startActivity(intent);
    }

    //店铺详情
    public static void createIntentStoreDetails(Context context, String shopid) {
        Intent intent = new Intent(context, StoreDeatilsActivity.class);
        // The shop id travels under the key "shopid", and the target must read that exact key; a
        // null id is stored as null.
        intent.putExtra("shopid", shopid);
        context.startActivity(intent);
    }
    //设计师评价
    public static Intent createIntentDesignerEvaluation(Context context) {
        // Returns the Intent unstarted, so the caller can add extras and choose startActivity or
        // startActivityForResult; the same applies to every helper here that returns an Intent.
        return new Intent(context, DesignerEvaluationActivity.class);
    }
    //店铺评价
    public static Intent createIntentStoreEvaluation(Context context) {
        return new Intent(context, StoreEvaluationActivity.class);
    }
    //查看设计师
    public static Intent createIntentSeeOurDesigner(Context context) {
        return new Intent(context, SeeOurDesignersActivity.class);
    }
    //订单
    public static void createIntentOrder(Activity context) {
        Intent intent = new Intent(context, OrderActivity.class);
        // A scene transition with no shared elements animates the whole window; ActivityCompat
        // starts the screen without the options on versions too old for such transitions.
        ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context).toBundle());
    }
    //我的关注
    public static void createIntentFollow(Activity context) {
        Intent intent = new Intent(context, FollowActivity.class);
        // Plain start with no transition options, unlike the order screen.
        context.startActivity(intent);
    }
    //我的设置个人资料
    public static void createIntentUserInfo(FragmentActivity context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        // Same transition start as the order screen, taking a FragmentActivity.
        ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context).toBundle());
    }
    //创建上传头像Activity
    public static void createIntentUploadImage(Activity activity) {
        Intent intent = new Intent(activity, UploadImageActivity.class);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
    }
    //创建修改昵称的Activity
    public static void createIntentChangeNickName(UserInfoActivity activity) {
        // The parameter type limits callers to a UserInfoActivity instance; the start itself
        // matches the transition start above.
        Intent intent = new Intent(activity, ChangeNickNameActivity.class);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
    }
    //钱包余额
    public static void createIntentPurse(Activity activity) {
        Intent intent = new Intent(activity, PurseActivity.class);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
    }
    //创建我的美发
    public static void createIntentMyShow(Activity activity) {
        Intent intent = new Intent(activity, MyShowActivity.class);
        // Like the helpers down to createIntentFeedBack, this starts the screen plainly, with no
        // extras or transition.
        activity.startActivity(intent);
    }
    //创建我的余额
    public static void createIntentPurseBalance(Activity activity) {
        Intent intent = new Intent(activity, PurseBalanceActivity.class);
        activity.startActivity(intent);
    }
    //创建优惠券
    public static void createIntentPurseCoupon(Activity activity) {
        Intent intent = new Intent(activity, PurseCouponActivity.class);
        activity.startActivity(intent);
    }
    //创建卡包
    public static void createIntentCardBag(Activity activity) {
        Intent intent = new Intent(activity, CardBagActivity.class);
        activity.startActivity(intent);
    }
    //消息
    public static void createIntentMessage(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    //意见反馈
    public static void createIntentFeedBack(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    //跳转到设计师详情
    public static void createIntentDesignerDetails(Context context, String uaid) {
        Intent intent = new Intent(context, DesignerDetailActivity.class);
        // The id travels under the key "designeId"; the detail screen must read this exact key or
        // it gets null back.
        intent.putExtra("designeId", uaid);
        context.startActivity(intent);
    }
    /*消费*/

    public static void createIntentConsume(Activity activity) {
        // createIntentConsumeActivity below starts the same ConsumeActivity in the same way.
        Intent intent = new Intent(activity, ConsumeActivity.class);
        activity.startActivity(intent);
    }

    /*设计师详情页的工程详情*/
    public static Intent createIntentDesignerWorksDetails(Context context) {
        // Unstarted; any extras the target needs are added by the caller.
        return new Intent(context, DesignerWorksDetailsActivity.class);
    }

    /*上传我的秀*/
    public static Intent createIntentBeautyShow(Activity activity) {
        return new Intent(activity, UploadMyShowActivity.class);
    }
    //点击设置
    public static Intent createIntentMySetup(Activity activity) {
        return new Intent(activity, MySetupActivity.class);
    }
    //设置中的修改页
    public static void createIntentSetupModify(Activity activity) {
        Intent intent = new Intent(activity, SetupModifyActivity.class);
        activity.startActivity(intent);
    }
    //粉丝
    public static void createIntentFans(Activity activity) {
        Intent intent = new Intent(activity, FansActivity.class);
        activity.startActivity(intent);
    }
    //我的收藏
    public static void createIntentFavourite(Activity activity) {
        Intent intent = new Intent(activity, FavouriteActivity.class);
        activity.startActivity(intent);
    }
    //查看活动详情
    public static Intent  createIntentStoreActivity (Context activity) {
      // Takes any Context despite the parameter name, as do the two helpers after it.
      return   new Intent(activity, StoreActivityDetailsActivity.class);
    }

    //消费详情
    public static void  createIntentConsumeActivity (Activity activity) {
        // Same target and start as createIntentConsume; no extras are attached.
        Intent intent = new Intent(activity, ConsumeActivity.class);

        activity.startActivity(intent);
    }
    //点击我的秀进入工程详情
    public static Intent createIntentShowWorksDetails(Context activity) {
        return   new Intent(activity, ShowWorksDetailsActivity.class);
    }
    //图片详情
    public static Intent  createIntentPhotoDetail(Context activity) {
        return   new Intent(activity, PhotoViewPagerActivity.class);
    }
    //创建修改权限的Activity
    public static void createIntentChangePerssion(UserInfoActivity activity) {
        // Like the nickname helper, this can only be called with a UserInfoActivity and starts
        // with a whole-window transition.
        Intent intent = new Intent(activity, ChangePerssionActivity.class);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
    }
    //订单评价
    public static void createIntentOrderEvaluate(Activity activity) {
        Intent intent = new Intent(activity, OrderEvaluateActivity.class);
        // Plain start with no extras, so the evaluation screen gets no order reference from here.
        activity.startActivity(intent);
    }
}
