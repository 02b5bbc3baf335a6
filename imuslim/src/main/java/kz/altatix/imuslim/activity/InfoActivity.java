/*
 * Shows an information screen with a logo, a link image and an underlined policy label. Picasso
 * loads the logo from a fixed remote image address, and the image and label each open a web page
 * through an ACTION_VIEW intent. The Up button returns to MainActivity.
 */
package kz.altatix.imuslim.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import kz.altatix.imuslim.R;

public class InfoActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String IMAGE_URL = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/saparinnovations.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";

    private ImageView mSparLogo;
    private ImageView mInstagramImg;
    private TextView mPolicyLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        initUI();

    }

    private void initUI() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSparLogo = findViewById(R.id.altatix);
        Picasso.get().load(IMAGE_URL).into(mSparLogo);
        mInstagramImg = findViewById(R.id.instagram);
        mInstagramImg.setOnClickListener(this);
        mPolicyLabel = findViewById(R.id.political);
        // OR-ing UNDERLINE_TEXT_FLAG into the current flags keeps the label's other paint flags
        // while drawing it underlined like a link.
        mPolicyLabel.setPaintFlags(mPolicyLabel.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
        mPolicyLabel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both targets are fixed addresses handed to whichever app handles ACTION_VIEW for web
        // links.
        if(view.getId() == R.id.instagram) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_studio/"));
            startActivity(browserIntent);
        } else if(view.getId() == R.id.political) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/privacy/"));
            startActivity(browserIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up finishes this screen and starts MainActivity anew rather than relying on the back
            // stack.
            finish();
            startActivity(new Intent(this, MainActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
