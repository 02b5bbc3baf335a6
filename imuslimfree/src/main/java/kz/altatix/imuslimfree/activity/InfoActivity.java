/*
 * Info screen that shows a logo loaded from a remote image URL and two tappable items that open
 * web pages in a browser through ACTION_VIEW intents. initUI wires the views after setContentView,
 * and onClick dispatches on the view id. The up button finishes this screen and starts
 * MainActivity explicitly.
 */
package kz.altatix.imuslimfree.activity;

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

import kz.altatix.imuslimfree.R;

public class InfoActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String IMAGE_URL = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/studio_logo.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    private ImageView mInstagramImg;
    private ImageView mSparLogo;
    private TextView mPolicyLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        initUI();
    }

    private void initUI() {
        // Shows the up arrow; a press on it reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSparLogo = findViewById(R.id.altatix);
        // Picasso downloads the image in the background and sets it on the view when it arrives.
        Picasso.get().load(IMAGE_URL).into(mSparLogo);
        mInstagramImg = findViewById(R.id.instagram);
        mInstagramImg.setOnClickListener(this);
        mPolicyLabel = findViewById(R.id.political);
        // OR-ing keeps the existing paint flags and adds only the underline, so the label reads as
        // a link.
        mPolicyLabel.setPaintFlags(mPolicyLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPolicyLabel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.instagram) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_studio/"));
            startActivity(browserIntent);
        } else if (view.getId() == R.id.political){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/"));
            startActivity(browserIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                // MainActivity is started explicitly after finishing, rather than relying on
                // whatever is below on the back stack.
                startActivity(new Intent(this, MainActivity.class));
                return true;
        }
        // Other menu items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
