/*
 * Shows one place's name and location under a back-arrow header. onCreate reads the two extras,
 * sets the header text from the type, and loads the HTML that mapPage builds from the entry into
 * the WebView. mapPage needs nothing from the activity, so it can be called on its own. Pressing
 * the arrow or Back closes the screen with a fade.
 */
package com.drabevex.GinAndGo.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.drabevex.GinAndGo.DataEntry.DetailEntry;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.Util;

import java.util.Locale;

/**
 * Shows where a place is: started with the "DetailEntry" extra (its title, lat and lon) and the
 * "Type" extra ("food" picks the food header, anything else the travel one). The map page is
 * built here, so the screen shows without network; the embedded map and the link load only when
 * there is one.
 */
public class MapDetailActivity extends CoreSherlockFragmentActivity {

    /**
     * Views of activity_map_detail, each looked up once in onCreate.
     */
    MaterialMenuView mActionBarMenu;
    TextView mTextcenter;
    TextView mMapTitle;
    WebView mWebView;

    private DetailEntry detailEntry;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_detail);
        mActionBarMenu = (MaterialMenuView) findViewById(R.id.action_bar_menu);
        mTextcenter = (TextView) findViewById(R.id.textcenter);
        mMapTitle = (TextView) findViewById(R.id.map_title);
        mWebView = (WebView) findViewById(R.id.map_webview);

        // The extras must hold a DetailEntry parcelable, or getExtras or getTitle below fails. A
        // missing Type counts as travel, since equalsIgnoreCase(null) is false.
        Bundle bundle = getIntent().getExtras();
        detailEntry = bundle.getParcelable("DetailEntry");
        type = bundle.getString("Type");

        // The header button shows a back arrow on this screen and acts as Back.
        mActionBarMenu.animateState(MaterialMenuDrawable.IconState.ARROW);
        mActionBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTextcenter.setTypeface(Util.getTBoldFont(this));
        if ("food".equalsIgnoreCase(type)) {
            mTextcenter.setText(getResources().getText(R.string.tab2));
        } else {
            mTextcenter.setText(getResources().getText(R.string.tab3));
        }
        mMapTitle.setTypeface(Util.getTMediumFont(this));
        mMapTitle.setText(detailEntry.getTitle());

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadDataWithBaseURL(null, mapPage(detailEntry), "text/html", "utf-8", null);
    }

    /**
     * A page with a marker at the place on an OpenStreetMap map, the coordinates in text and a
     * link to the full map.
     */
    static String mapPage(DetailEntry entry) {
        // The title goes into the page as markup, so it is HTML-escaped first; a null title
        // becomes empty text.
        String title = entry.getTitle() == null ? "" : TextUtils.htmlEncode(entry.getTitle());
        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/></head>")
                .append("<body style=\"margin:0;font-family:sans-serif\">");
        // If either coordinate is missing, the page has only the title and a notice, and no map.
        if (entry.getLat() == null || entry.getLon() == null) {
            html.append("<p style=\"padding:12px\">").append(title).append("</p>")
                    .append("<p style=\"padding:12px\">No location</p>");
        } else {
            double lat = entry.getLat();
            double lon = entry.getLon();
            // Locale.US keeps a dot as the decimal mark, and %% writes a literal %, so %2C is an
            // encoded comma. The box spans 0.01 degrees on each side in the order west, south,
            // east, north: lat 13.75, lon 100.5 gives 100.49000%2C13.74000%2C100.51000%2C13.76000.
            String bbox = String.format(Locale.US, "%.5f%%2C%.5f%%2C%.5f%%2C%.5f",
                    lon - 0.01, lat - 0.01, lon + 0.01, lat + 0.01);
            // &amp; is the HTML form of & inside the attribute. lat and lon are appended as
            // doubles through Double.toString, which does not depend on the locale.
            html.append("<iframe width=\"100%\" height=\"320\" frameborder=\"0\" scrolling=\"no\" src=\"")
                    .append("https://www.openstreetmap.org/export/embed.html?bbox=").append(bbox)
                    .append("&amp;layer=mapnik&amp;marker=").append(lat).append("%2C").append(lon)
                    .append("\"></iframe>")
                    .append("<div style=\"padding:12px\"><p>").append(title).append("</p>")
                    .append("<p>").append(lat).append(", ").append(lon).append("</p>")
                    .append("<a href=\"https://www.openstreetmap.org/?mlat=").append(lat).append("&amp;mlon=").append(lon)
                    .append("#map=16/").append(lat).append("/").append(lon).append("\">OpenStreetMap</a></div>");
        }
        html.append("</body></html>");
        return html.toString();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition applies to this close only when it is called right after
        // finish.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
