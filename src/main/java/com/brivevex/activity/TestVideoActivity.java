/*
 * Plays one remote video in a standard player view with a title. It also loads a remote image into
 * that player's thumbnail view.
 */
package com.brivevex.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.VideoView;

import cn.jzvd.JZVideoPlayerStandard;

import com.brivevex.R;
import com.brivevex.util.ImageUtil;

public class TestVideoActivity extends  BaseMainActivity{
	private VideoView videoView;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_test_video);
		
		//基本
		JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
		// The arguments are the video address, a second argument of 0 and the title the player
		// shows.
		jzVideoPlayerStandard.setUp("http://video.example/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4"
				, 0, "饺子闭眼睛");

		// The thumbnail goes through the shared image helper straight into the player's own
		// thumbnail view, which shows before playback.
		ImageUtil.displayDefaultImage("http://p.qpic.cn/videoyun/0/2449_43b6f696980311e59ed467f22794e792_1/640", jzVideoPlayerStandard.thumbImageView);
	}
	
	
}
