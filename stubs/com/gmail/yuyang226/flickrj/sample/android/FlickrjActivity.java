// Stand-in for the flickrj-android sample's FlickrjActivity (outside sample code that no registry
// serves): uploads the image at "flickImagePath" with the "tags" through the real flickrj-android
// uploader, then finishes. Flickr's sign-in (OAuth) is not rebuilt: a plain stand-in token is set.
package com.gmail.yuyang226.flickrj.sample.android;

import android.app.Activity;
import android.os.Bundle;

import com.googlecode.flickrjandroid.Flickr;
import com.googlecode.flickrjandroid.RequestContext;
import com.googlecode.flickrjandroid.oauth.OAuth;
import com.googlecode.flickrjandroid.oauth.OAuthToken;
import com.googlecode.flickrjandroid.uploader.UploadMetaData;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FlickrjActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final File file = new File(getIntent().getStringExtra("flickImagePath"));
		final UploadMetaData metaData = new UploadMetaData();
		metaData.setTags(getIntent().getStringArrayListExtra("tags"));
		new Thread() {
			@Override
			public void run() {
				try {
					// sign-in stand-in: the uploader only needs a token on its thread
					OAuth oauth = new OAuth();
					oauth.setToken(new OAuthToken("stand-in-token", "stand-in-secret"));
					RequestContext.getRequestContext().setOAuth(oauth);
					InputStream in = new FileInputStream(file);
					try {
						new Flickr("YOUR_FLICKR_API_KEY", "YOUR_FLICKR_SECRET").getUploader()
								.upload(file.getName(), in, metaData);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		finish();
	}
}
