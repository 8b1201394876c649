/*
 * Fills the activity from three string extras of its launching intent: the message text is set at
 * once, the image is fetched on a separate thread and set on the UI thread, and a link makes the
 * button visible with a click that opens the link through ACTION_VIEW.
 */
package id.helios.demomobilitysuite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import id.helios.demomobilitysuite.fcm_controller.MyFirebaseMessagingService;

/**
 * Shows a pushed message with its image and a button to its Yammer link; "empty" stands for no
 * image or no link.
 */
public class Dialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // Both values are final because the background thread and the click listener below capture
        // them.
        final String image = getIntent().getStringExtra("image");
        final String yammer = getIntent().getStringExtra("yammer");
        ((TextView) findViewById(R.id.tvMessage)).setText(getIntent().getStringExtra("message"));

        if (!"empty".equals(image)) {
            final ImageView imageView = findViewById(R.id.ivImage);
            // The fetch runs on its own thread so the activity's start never waits for it; views
            // may only be touched on the UI thread, hence the hand-off through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = MyFirebaseMessagingService.getBitmapFromURL(image);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }).start();
        }

        if (!"empty".equals(yammer)) {
            Button btnYammer = findViewById(R.id.btnYammer);
            btnYammer.setVisibility(View.VISIBLE);
            btnYammer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(yammer)));
                }
            });
        }
    }
}
