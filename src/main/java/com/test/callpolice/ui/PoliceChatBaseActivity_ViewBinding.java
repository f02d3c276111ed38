/*
 * Connects each @BindView field of PoliceChatBaseActivity to its view in the given root by id,
 * checking the type, and clears those fields again on unbind. The parent binding handles the audio
 * base class, so both construction and unbinding start with the super call.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.test.callpolice.R;

public class PoliceChatBaseActivity_ViewBinding<T extends PoliceChatBaseActivity> extends BaseAudioActivity_ViewBinding<T> {

    public PoliceChatBaseActivity_ViewBinding(T target, View source) {
        super(target, source);
        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type, so the layout must contain all thirteen views.
        target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleRl'", RelativeLayout.class);
        target.switchBtn = Utils.findRequiredViewAsType(source, R.id.chat_switch_btn, "field 'switchBtn'", ImageView.class);
        target.pressSayBtn = Utils.findRequiredViewAsType(source, R.id.chat_press_say_btn, "field 'pressSayBtn'", TextView.class);
        target.sendTextBtn = Utils.findRequiredViewAsType(source, R.id.chat_send_text_btn, "field 'sendTextBtn'", TextView.class);
        target.inputTextEt = Utils.findRequiredViewAsType(source, R.id.chat_input_text_et, "field 'inputTextEt'", EditText.class);
        target.inputTextLayout = Utils.findRequiredViewAsType(source, R.id.chat_input_text_layout, "field 'inputTextLayout'", RelativeLayout.class);
        target.bottomBtnLayout = Utils.findRequiredViewAsType(source, R.id.chat_bottom_btn_layout, "field 'bottomBtnLayout'", RelativeLayout.class);
        target.imageBtn = Utils.findRequiredViewAsType(source, R.id.chat_image_btn, "field 'imageBtn'", LinearLayout.class);
        target.photoBtn = Utils.findRequiredViewAsType(source, R.id.chat_photo_btn, "field 'photoBtn'", LinearLayout.class);
        target.videoBtn = Utils.findRequiredViewAsType(source, R.id.chat_video_btn, "field 'videoBtn'", LinearLayout.class);
        target.telCallBtn = Utils.findRequiredViewAsType(source, R.id.chat_tel_call_btn, "field 'telCallBtn'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.chat_mess_listview, "field 'listView'", ListView.class);
        target.queueTv = Utils.findRequiredViewAsType(source, R.id.police_chat_queue_tv, "field 'queueTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind, so the fields below can still be
        // cleared after the parent finishes its own unbinding.
        T target = this.target;

        super.unbind();

        // Clearing the references lets the views be collected with the activity.
        target.titleRl = null;
        target.switchBtn = null;
        target.pressSayBtn = null;
        target.sendTextBtn = null;
        target.inputTextEt = null;
        target.inputTextLayout = null;
        target.bottomBtnLayout = null;
        target.imageBtn = null;
        target.photoBtn = null;
        target.videoBtn = null;
        target.telCallBtn = null;
        target.listView = null;
        target.queueTv = null;
    }
}
