/* Stand-in for ldialogs' CustomListDialog (uk.me.lewisdeane.ldialogs), which no registry serves: a dialog
 * with a title and a list of items, styled as the Builder says; a tap hands the item to the listener and
 * closes the dialog. */
package uk.me.lewisdeane.ldialogs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class CustomListDialog extends BaseDialog {

    public interface ListClickListener {
        void onListItemSelected(int position, String[] items, String item);
    }

    private final String[] items;
    private ListClickListener listener;

    private CustomListDialog(final Builder b) {
        super(b.context);
        this.items = b.items;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Context context = b.context;
        Resources res = context.getResources();
        final int titleColor = b.titleColorRes != 0 ? res.getColor(b.titleColorRes)
                : (b.darkTheme ? Color.WHITE : Color.BLACK);
        final int itemColor = b.itemColorRes != 0 ? res.getColor(b.itemColorRes)
                : (b.darkTheme ? Color.LTGRAY : Color.DKGRAY);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.darkTheme ? Color.rgb(0x30, 0x30, 0x30) : Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        if (b.rightToLeft) {
            root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        TextView title = new TextView(context);
        title.setText(b.title);
        title.setTextColor(titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.titleTextSize);
        if (b.typeface != null) {
            title.setTypeface(b.typeface);
        }
        title.setGravity(gravityOf(b.titleAlignment) | Gravity.CENTER_VERTICAL);
        title.setPadding(0, 0, 0, padding / 2);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setTextColor(itemColor);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.itemTextSize);
                if (b.typeface != null) {
                    item.setTypeface(b.typeface);
                }
                item.setGravity(gravityOf(b.itemAlignment) | Gravity.CENTER_VERTICAL);
                return item;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onListItemSelected(position, items, items[position]);
                }
                dismiss();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    public void setListClickListener(ListClickListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private final Context context;
        private final String title;
        private final String[] items;
        private boolean darkTheme;
        private Typeface typeface;
        private Alignment titleAlignment = Alignment.LEFT;
        private Alignment itemAlignment = Alignment.LEFT;
        private int titleColorRes;
        private int itemColorRes;
        private int titleTextSize = 22;
        private int itemTextSize = 18;
        private boolean rightToLeft;

        public Builder(Context context, String title, String[] items) {
            this.context = context;
            this.title = title;
            this.items = items;
        }

        public Builder darkTheme(boolean darkTheme) {
            this.darkTheme = darkTheme;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder titleAlignment(Alignment alignment) {
            this.titleAlignment = alignment;
            return this;
        }

        public Builder itemAlignment(Alignment alignment) {
            this.itemAlignment = alignment;
            return this;
        }

        /** @param colorRes a colour resource id */
        public Builder titleColor(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        /** @param colorRes a colour resource id */
        public Builder itemColor(int colorRes) {
            this.itemColorRes = colorRes;
            return this;
        }

        /** @param size in sp */
        public Builder titleTextSize(int size) {
            this.titleTextSize = size;
            return this;
        }

        /** @param size in sp */
        public Builder itemTextSize(int size) {
            this.itemTextSize = size;
            return this;
        }

        public Builder rightToLeft(boolean rightToLeft) {
            this.rightToLeft = rightToLeft;
            return this;
        }

        public CustomListDialog build() {
            return new CustomListDialog(this);
        }
    }
}
