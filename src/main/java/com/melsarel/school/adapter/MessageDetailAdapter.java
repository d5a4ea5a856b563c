/*
 * Supplies the ViewPager pages that show one message each: title, HTML-rendered body, sender,
 * date, recipients and, when present, an attachment list backed by MessageAttachListAdapter.
 * instantiateItem inflates a page, binds the widget fields through setView, fills them from the
 * list entry, wires clicks through setListener and records the page in the static viewMap;
 * destroyItem removes it from there. The widget fields and attachEntity describe only the most
 * recently instantiated page, so the action button reloads its entry from the position in its tag.
 * flag picks the inbox, draft or outbox menu, whose write-message and delete actions go through
 * MessageControl.
 */
package com.melsarel.school.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ListViewUtil;
import com.pelmetia.txtw.launcher.util.component.ViewDialgUtil;
import com.melsarel.school.R;
import com.melsarel.school.activity.MessageDetailActivity;
import com.melsarel.school.control.MessageControl;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.message.view.AttachNoScrollListView;
import com.melsarel.message.view.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageDetailAdapter extends PagerAdapter {

    private ArrayList<MessageAttachEntity> list;
    /**
     * This map is static, and each constructor call replaces it with a new empty map, so it only
     * ever holds the pages of the latest adapter.
     */
    public static Map<Integer, View> viewMap;
    private LayoutInflater inflater;
    private Context mContext;
    private View llFinishBack;
    private View llShowMore;
    private View userLayout;
    private TextView tvDetailTitle;
    private MyTextView tvDetailText;
    private TextView tvDetailDate;
    private TextView tvDetailFromName;
    private TextView tvDetailToName;
    private TextView tvToName;
    private AttachNoScrollListView lvAttachListview;
    private MessageAttachListAdapter mMessageAttachListAdapter;
    private MessageAttachEntity attachEntity;
    private RelativeLayout llyAttachDetail;
    private MessageControl messageControl;
    private ViewDialgUtil viewDialgUtil;
    private ImageView imgRefresh;
    private ScrollView messagecontent;
    private LinearLayout towho;
    private WidgetOnClickListener listener;
    private View viewLine;
    private boolean notice;
    /**
     * Set to true when the draft menu's first item is chosen, just before the write screen opens.
     * Nothing in this class sets it back to false.
     */
    public static boolean  flag_is_Draft = false;
    /**
     * The box selector from the caller: 0 inbox, 1 drafts, 2 outbox, as branched on in
     * WidgetOnClickListener. It is also passed unchanged to deleteMessage.
     */
    private int flag;
    private TextView tvConfirm;
    private TextView tvCancle;


    public MessageDetailAdapter(Context context, ArrayList<MessageAttachEntity> list, int flag) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.flag = flag;
        viewMap = new HashMap<Integer, View>();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
        // The entry is removed only if it still holds this exact view, so a newer page stored
        // under the same position survives.
        if (viewMap.get(position) == object) {
            viewMap.remove(position);
        }
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of an exception.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
    	// setView must run after this inflate because it looks up every widget inside userLayout.
    	// The fields then point at this page until the next page is instantiated.
    	userLayout = inflater.inflate(R.layout.message_detail, view, false);
        userLayout.setTag(Integer.valueOf(position));
        setView();
        attachEntity = list.get(position);
        // Casting mContext requires the host to be a MessageDetailActivity. The last
        // MessageControl created here is the one the delete confirmation and popups use.
        messageControl = new MessageControl((MessageDetailActivity) mContext);
        tvDetailDate.setText(attachEntity.msgAddTime);
        tvDetailTitle.setText(attachEntity.msgTitle);
        tvDetailText.setText(Html.fromHtml(attachEntity.msgContent));
        tvDetailTitle.setSingleLine(true);
        tvDetailTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvDetailFromName.setText(attachEntity.fromWho);
        // An empty recipient marks a public notice. Notices hide the recipient label, its divider
        // line and the recipient row, and get a different header icon.
        notice = StringUtil.isEmpty(attachEntity.toWho);
        if (notice) {// 接收人为空即为公告
            imgRefresh.setImageResource(R.drawable.clear_title_bar);
            tvToName.setVisibility(View.GONE);
            userLayout.findViewById(R.id.to_name_message_line).setVisibility(View.GONE);
            towho.setVisibility(View.GONE);
        } else {
            imgRefresh.setImageResource(R.drawable.title_show_more);
            tvDetailToName.setText(attachEntity.toWho);
        }

        if (attachEntity.attachment != null && attachEntity.attachment.size() > 0) {
            llyAttachDetail.setVisibility(View.VISIBLE);
            mMessageAttachListAdapter = new MessageAttachListAdapter((Activity) mContext,attachEntity.attachment);
            lvAttachListview.setAdapter(mMessageAttachListAdapter);
            // Called after setAdapter so the height is based on this page's attachment rows.
            ListViewUtil.setListViewHeight(lvAttachListview);
            messagecontent.smoothScrollTo(0, 0);
        } else {
            llyAttachDetail.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        setListener(position);
        viewMap.put(position, userLayout);
        ((ViewPager) view).addView(userLayout, 0);
        return userLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // A page is matched by identity with the View that instantiateItem returned.
        return view.equals(obj);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is saved with the pager.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    private void setView() {

        llFinishBack = userLayout.findViewById(R.id.btn_back);
        llShowMore = userLayout.findViewById(R.id.ll_show_more);
        tvDetailTitle = (TextView) userLayout.findViewById(R.id.msg_detail_title);
        tvDetailText = (MyTextView) userLayout.findViewById(R.id.msg_detail_text);
        tvDetailDate = (TextView) userLayout.findViewById(R.id.detail_date);
        tvDetailFromName = (TextView) userLayout.findViewById(R.id.from_name);
        tvToName = (TextView) userLayout.findViewById(R.id.tv_to_name);
        tvDetailToName = (TextView) userLayout.findViewById(R.id.to_name);
        lvAttachListview = (AttachNoScrollListView) userLayout.findViewById(R.id.attachment_listview);
        llyAttachDetail = (RelativeLayout) userLayout.findViewById(R.id.attach_list_layout);
        viewLine = userLayout.findViewById(R.id.view_line);
        // A transparent selector hides the pressed-row highlight in the attachment list.
        lvAttachListview.setSelector(new ColorDrawable(0));
        imgRefresh = (ImageView) userLayout.findViewById(R.id.img_refresh);
        messagecontent = (ScrollView) userLayout.findViewById(R.id.message_detail_sv);
        towho = (LinearLayout) userLayout.findViewById(R.id.to_who);
    }

    // 设置事件
    private void setListener(int position) {
        // Each page gets its own listener, but this field keeps only the latest one. The delete
        // dialog buttons are wired to whatever it holds when the dialog is built.
        listener = new WidgetOnClickListener();
        llFinishBack.setOnClickListener(listener);
        llShowMore.setOnClickListener(listener);
        // Stores the page position so onClick can reload the matching entry, because attachEntity
        // may belong to a different page by the time of the click.
        llShowMore.setTag(position);
        tvDetailTitle.setOnClickListener(listener);
    }

    // 点击监听
    private class WidgetOnClickListener implements View.OnClickListener {

        /**
         * true means the title is currently single-line and ellipsized, which matches the setup in
         * instantiateItem. Each page's listener keeps its own copy.
         */
        private boolean show = true;

        @Override
        public void onClick(View v) {
            // Compared by id, so the title of any page matches; the clicked view is the one changed.
            if (v.getId() == tvDetailTitle.getId()) {
                TextView title = (TextView) v;
                if (show) {//改变标题显示效果
                    show = false;
                    title.setEllipsize(null);
                    title.setSingleLine(show);

                } else {
                    show = true;
                    title.setEllipsize(TextUtils.TruncateAt.END);
                    title.setSingleLine(show);
                }
            } else if (v.getId() == llFinishBack.getId()) {//结束当前页面
                ((Activity) mContext).finish();
            } else if (v.getId() == llShowMore.getId()) {//操作按钮
            	// The tag was stored as an Integer and is read back through its string form.
            	attachEntity = list.get(Integer.parseInt(v.getTag().toString()));
            	notice = StringUtil.isEmpty(attachEntity.toWho);
                if (flag == 0) {// flag== 0;是收件箱
                    // In the inbox, a notice only gets the delete confirmation dialog, while a
                    // regular message gets the full menu.
                    if (notice) {
                        showDeleteDialog((Activity) mContext);
                    } else {
                        showInboxPopup();
                    }
                } else if (flag == 2) {// flag==2;是发件箱
                    showOutboxPopup();
                } else if (flag == 1) {// flag==1;是草稿箱
                    showDraftPopup();
                }
            } else if (v.getId() == tvConfirm.getId()) {
                // Deletes the entry last loaded by the action button; flag tells MessageControl
                // which box the entry sits in.
                messageControl.deleteMessage((Activity) mContext,attachEntity, flag);
            } else if (v.getId() == tvCancle.getId()) {
                viewDialgUtil.dismiss();
            }
        }
    }

    public Map<Integer, View> GetViewList() {
        return viewMap;
    }

    private void showDeleteDialog(Activity activity) {
        viewDialgUtil = new ViewDialgUtil(mContext.getString(R.string.str_delete),activity, null);
        LinearLayout linearLayout = viewDialgUtil.getLinearLayout();
        LayoutInflater mInflater = LayoutInflater.from(activity);
        // The dialog body comes from delete_notice, and its buttons route back through the shared
        // listener to the final two branches of onClick.
        View convertView = mInflater.inflate(R.layout.delete_notice, null);
        tvConfirm = (TextView) convertView.findViewById(R.id.tv_confirm);
        tvCancle = (TextView) convertView.findViewById(R.id.tv_cancel);
        tvConfirm.setOnClickListener(listener);
        tvCancle.setOnClickListener(listener);
        linearLayout.addView(convertView);
        viewDialgUtil.show();
    }

    private void showInboxPopup() {
        // Labels come from strsForMessageDetailOutbox, and the switch below follows that array's
        // order: 0 and 1 open the write screen with modes 0 and 2, and 2 deletes.
        messageControl.showBoxPopup((Activity) mContext, mContext.getResources()
                .getStringArray(R.array.strsForMessageDetailOutbox),
                new MessageControl.PopupClickListener() {
                    @Override
                    public void popClick(int position) {
                        switch (position) {
                            case 0:
                                messageControl.startWriteMessageActivity((Activity)mContext,attachEntity,0);
                                break;
                            case 1:
                                messageControl.startWriteMessageActivity((Activity)mContext,attachEntity,2);
                                break;
                            case 2:
                                messageControl.deleteMessage((Activity)mContext, attachEntity, flag);
                                break;
                            default:
                                break;
                        }
                    }
                }, true, llShowMore, false);
    }

    private void showOutboxPopup() {
        // Labels come from strsForMessageDetailInbox: positions 0 and 1 open the write screen with
        // modes 1 and 2, and position 2 deletes.
        messageControl.showBoxPopup((Activity) mContext, mContext.getResources()
                .getStringArray(R.array.strsForMessageDetailInbox),
                new MessageControl.PopupClickListener() {

                    @Override
                    public void popClick(int position) {
                        switch (position) {
                            case 0:
                                messageControl.startWriteMessageActivity((Activity)mContext,attachEntity,1);
                                break;
                            case 1:
                                messageControl.startWriteMessageActivity((Activity)mContext,attachEntity,2);
                                break;
                            case 2:
                                messageControl.deleteMessage((Activity)mContext, attachEntity, flag);
                                break;
                            default:
                                break;
                        }
                    }
                }, true, llShowMore, false);
    }

    private void showDraftPopup() {
        // Two draft actions: position 0 sets flag_is_Draft and then opens the write screen with
        // mode 1, and position 1 deletes.
        messageControl.showBoxPopup((Activity) mContext, mContext
                        .getResources().getStringArray(R.array.strsForMessageDetailDrafts),
                new MessageControl.PopupClickListener() {
                    @Override
                    public void popClick(int position) {
                        switch (position) {
                            case 0:
                                flag_is_Draft = true;
                                messageControl.startWriteMessageActivity((Activity)mContext,attachEntity,1);
                                break;
                            case 1:
                                messageControl.deleteMessage((Activity)mContext, attachEntity, flag);
                                break;
                            default:
                                break;
                        }
                    }
                }, true, llShowMore, false);
    }

    /**
     * Dismisses the confirmation dialog if one is showing, then finishes the activity that hosts
     * the pager.
     */
    public void deleteComplete() {

        if (viewDialgUtil != null && viewDialgUtil.isShowing()) {
            viewDialgUtil.dismiss();
        }
        ((Activity) mContext).finish();
    }
}
