/*
 * Shows an information screen with three tappable web links, a button that closes the screen and a
 * button that opens the app's store listing. onCreate inflates info_view, turns each link's HTML
 * anchor into a clickable span and wires up both buttons.
 */
package com.synefen.powercalc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class InfoScreenActivity extends Activity {
    /**
     * Kept so the anonymous click listener below can give the activity to the Toast, because
     * inside the listener this refers to the listener.
     */
    Context myContext = this;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_view);

        TextView synefenLink = (TextView) findViewById(R.id.synefen);
        String synefenLinkText = "<a href='http://www.vendor.example'>vendor.example</a>";
        // Html.fromHtml turns the anchor into a link span, and LinkMovementMethod makes that span
        // respond to taps; without it the link is styled but does nothing. The same pair is
        // repeated for each link below.
        synefenLink.setText(Html.fromHtml(synefenLinkText));
        synefenLink.setMovementMethod(LinkMovementMethod.getInstance());

        TextView chscontrolsLink = (TextView) findViewById(R.id.chsControls);
        String chscontrolsLinkText = "<a href='http://www.partner-one.example/produkter/kraftmotstand/'>partner-one.example</a>";
        chscontrolsLink.setText(Html.fromHtml(chscontrolsLinkText));
        chscontrolsLink.setMovementMethod(LinkMovementMethod.getInstance());

        TextView ruselpromLink = (TextView) findViewById(R.id.ruselprom);
        String ruselpromLinkText = "<a href='http://www.partner-two.example'>partner-two.example</a>";
        ruselpromLink.setText(Html.fromHtml(ruselpromLinkText));
        ruselpromLink.setMovementMethod(LinkMovementMethod.getInstance());

        Button btnClose = (Button) findViewById(R.id.btnClose);
        Button btnRate = (Button) findViewById(R.id.btnRate);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme opens only when an app is installed that handles it; otherwise
                // startActivity throws ActivityNotFoundException, which is caught here and shown
                // as a toast so the screen does not crash.
                Uri uri = Uri.parse("market://details?id=com.synefen.powercalc");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(myContext, "Couldn't launch Google Play", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
