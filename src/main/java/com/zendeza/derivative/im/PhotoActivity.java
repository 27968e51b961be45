/*
 * Shows one photo. It takes the first fragment from the layout as a Rong PhotoFragment and gives
 * it the photo and thumbnail URIs from the Intent extras, with a PhotoDownloadHandler attached.
 */
package com.zendeza.derivative.im;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.zendeza.derivative.R;

import io.rong.imkit.tools.PhotoFragment;

public class PhotoActivity extends ActionBarActivity {


    Uri photoUri;
    Uri thumbnailUri;
    PhotoFragment photoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de_ac_photo);
        initFragment();
        loadPhotoFromIntent();
    }

    protected void initFragment() {
        // Assumes the layout's first fragment is a PhotoFragment; any other fragment there makes
        // this cast throw.
        photoFragment = (PhotoFragment) getSupportFragmentManager().getFragments().get(0);
    }

    protected void loadPhotoFromIntent() {
        photoUri = getIntent().getParcelableExtra("photo");
        Uri thumbnail = getIntent().getParcelableExtra("thumbnail");

        // Without a photo extra nothing is loaded. The thumbnail may be null.
        if (photoUri != null) {
            photoFragment.initPhoto(photoUri, thumbnail, new PhotoDownloadHandler(this));
        }
    }

}
