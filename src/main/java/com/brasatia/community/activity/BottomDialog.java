/*
 * Builds a dialog at the bottom of the screen that holds a PickerScrollView between cancel and
 * confirm buttons. The constructor does all the setup in one pass: it inflates the layout,
 * positions the window, wires both buttons, and fills the picker from the given strings, pairing
 * each one with its index as its id. show and dismiss only forward to the wrapped Dialog. The
 * caller's confirm handler and selection listener are how results leave the dialog.
 */
package com.brasatia.community.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brasatia.community.R;
import com.brasatia.community.bean.Pickers;
import com.brasatia.community.ui.PickerScrollView;
import com.brasatia.community.ui.PickerScrollView.onSelectListener;

import java.util.ArrayList;
import java.util.List;

public class BottomDialog {
    private Dialog dialog;
    private List<Pickers> list;
    private PickerScrollView pickerscrlllview;
    /**
     * Holds each entry's position as a string, built alongside list.
     */
    private String[] id;
    private String[] name;
    
    public BottomDialog(Activity aty, String[] dataList, OnClickListener confirmClick, onSelectListener select){
        dialog = new Dialog(aty, R.style.bottom_dialog);
        View view = aty.getLayoutInflater().inflate(R.layout.bottom_list_dialog, null);
        dialog.setContentView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // With x at 0, a y offset equal to the full display height moves the window down as far as
        // the screen allows.
        wl.y = aty.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = LayoutParams.MATCH_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;
        
        // The edited attributes only take effect once they are handed back to the window here.
        dialog.onWindowAttributesChanged(wl);
        
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmClick must be non-null; it runs before the dialog closes, and if it
                // throws, dismiss is not reached.
                confirmClick.onClick(v);
                dismiss();
            }
        });
        
        pickerscrlllview = (PickerScrollView) view.findViewById(R.id.pickerscrlllview);
        
        // A null or empty dataList leaves the picker unfilled, list and id stay null, and select
        // is never registered.
        if(dataList!=null && dataList.length>0){
            list = new ArrayList<Pickers>();
            id = new String[dataList.length];
            
            for (int i = 0; i < dataList.length; i++) {
                // Ids are the positions themselves, so {"A","B","C"} gets the ids "0", "1" and
                // "2".
                id[i] = String.valueOf(i);
            }
            
            for (int i = 0; i < dataList.length; i++) {
                list.add(new Pickers(dataList[i], id[i]));
            }
            
            pickerscrlllview.setData(list);
            // The first entry starts out selected.
            pickerscrlllview.setSelected(0);
            pickerscrlllview.setOnSelectListener(select);
        }
    }
    
    public void show(){
        dialog.show();
    }
    
    public void dismiss(){
        dialog.dismiss();
    }
}
