/*
 * Decides where an app launch goes, using a launch counter stored under "count" in the private
 * "count" preferences file. A stored 0 (nothing written yet) opens GuideActivity; any other value
 * goes through skip() to StartActivity. In both cases the counter is then incremented and
 * committed, so after the first launch every later one takes the StartActivity path.
 */
package com.elvatec.said;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elvatec.said.activity.base.BaseActivity;

public class LauncherActivity extends BaseActivity {

	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("count", MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用0作为默认值
		int count = preferences.getInt("count", 0);
		if (count == 0) {
			Intent intent = new Intent();
			intent.setClass(LauncherActivity.this, GuideActivity.class);
			LauncherActivity.this.startActivity(intent);
			finish();
		} else {
			skip();
		}
		// 存入数据
		SharedPreferences.Editor editor = preferences.edit();
		// 存入数据
		editor.putInt("count", ++count);
		// 提交修改
		editor.commit();
	}

	private void skip(){
		Intent intent =new Intent(this,StartActivity.class);
		startActivity(intent);
		finish();
	}
}
