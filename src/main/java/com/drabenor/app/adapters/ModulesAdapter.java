/*
 * Shows each Modules entry as a home-screen tile with a title, an icon glyph and a background
 * colour taken from its style model, or built-in defaults when there is none. A tap sends the
 * tile's Modules object to the hosting fragment, which must be a HomeFragment, for navigation. The
 * list passed in is used as given, so the item count follows changes to it.
 */
package com.drabenor.app.adapters;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenor.app.R;
import com.drabenor.app.fragments.HomeFragment;
import com.drabenor.app.models.Modules;
import com.drabenor.app.models.StyleModel;
import com.drabenor.app.utils.Common;

import java.util.List;

public class ModulesAdapter extends RecyclerView.Adapter<ModulesAdapter.ViewHolder> {

    private List<Modules> modulesList;
    private Fragment context;

    public ModulesAdapter(Fragment context, List<Modules> modulesList) {
        this.modulesList = modulesList;
        this.context = context;
    }

    private StateListDrawable getColorsList(String colorCode){
        StateListDrawable res = new StateListDrawable();
        res.addState(new int[]{android.R.attr.state_enabled},
                new ColorDrawable(Color.parseColor(colorCode)));
        res.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(Color.GREEN));
        res.addState(StateSet.WILD_CARD,
                new ColorDrawable(Color.BLUE));

        return res;
    }

    @Override
    public int getItemCount() {
        return modulesList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(modulesList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout moduleBackground;
        TextView moduleTitle, moduleIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            moduleBackground = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
            moduleTitle = (TextView) itemView.findViewById(R.id.home_title);
            moduleIcon = (TextView) itemView.findViewById(R.id.home_list_icon);
            moduleBackground.setOnClickListener(this);
        }

        public void bind(Modules modules){
            // The model is stored on the title view so onClick can read it back for this holder.
            moduleTitle.setText(modules.TITLE);
            moduleTitle.setTag(modules);
            if (modules.baseModel != null) {
                StyleModel ios = modules.baseModel.getIOS();
                // Each style field falls back to its own default when empty, so a partly filled
                // style still gives a complete tile. For example, a blank TCOLOR gives #485568
                // while a set ICOLOR is still used.
                moduleTitle.setTextColor(Common.stringValidation(ios.TCOLOR).length() > 0 ? Color.parseColor(ios.TCOLOR) : Color.parseColor("#485568"));
                moduleIcon.setTextColor(Common.stringValidation(ios.ICOLOR).length() > 0 ? Color.parseColor(ios.ICOLOR) : Color.parseColor("#0088cc"));
                // ICON holds the hex digits of a code point and is turned into an HTML character
                // reference. "e9a9" becomes "&#xe9a9;", which Html.fromHtml renders as one
                // character.
                moduleIcon.setText(Html.fromHtml("&#x" + (Common.stringValidation(ios.ICON).length() > 0 ? ios.ICON : "e9a9") + ";"));
                moduleBackground.setBackgroundColor(Common.stringValidation(ios.BCOLOR).length() > 0 ? Color.parseColor(ios.BCOLOR) : Color.parseColor("#ffffff"));
            } else {
                // Without a style model every property is reset to its default, which also clears
                // values left from a recycled tile.
                moduleTitle.setTextColor(Color.parseColor("#485568"));
                moduleIcon.setTextColor(Color.parseColor("#0088cc"));
                moduleIcon.setText(Html.fromHtml("&#xe9a9;"));
                moduleBackground.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        @Override
        public void onClick(View v) {
            ((HomeFragment)context).screenNavigation((Modules) moduleTitle.getTag());
        }
    }
}
