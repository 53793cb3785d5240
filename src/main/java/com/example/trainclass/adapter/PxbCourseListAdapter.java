/*
 * Binds CourseInfo records to course cards in a RecyclerArrayAdapter list and turns a tap on a
 * card into an ARouter navigation. OnCreateViewHolder builds an InterviewListHolder for every view
 * type. The holder looks up its views once, and setData fills them on each bind from the course's
 * image, name, required flag, credit, user count, select flag, type and duration. The course type
 * string drives two things: the label and icon shown on the card, and which route the click
 * listener opens. The holder reaches images, fonts, colors and drawables through mContext, the
 * context given to the adapter's constructor.
 */
package com.example.trainclass.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.utils.TimeUtil;
import com.example.module.common.widget.RoundImageView;
import com.example.trainclass.R;
import com.example.trainclass.bean.CourseInfo;

import java.util.List;

public class PxbCourseListAdapter extends RecyclerArrayAdapter<CourseInfo> {

    /**
     * Kept so the inner holder can reach Glide, assets and resources without holding its own
     * context.
     */
    Context mContext;

    public PxbCourseListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so the list has a single card layout.
        return new InterviewListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }



    /**
     * This is a non-static inner class so setData can read the adapter's mContext. Java runs these
     * field initializers only after super(parent, R.layout.item_course_list_new) returns, so each
     * lookup happens once per holder, not per bind.
     */
    private class InterviewListHolder extends BaseViewHolder<CourseInfo> {

        RoundImageView myCourseIv = $(R.id.myCourseIv);
        TextView myCourseTitleTv = $(R.id.myCourseTitleTv);
        TextView myCourseTagTv = $(R.id.myCourseTagTv);
        TextView myCourseCreditTv = $(R.id.myCourseCreditTv);
        TextView myCourseBrowseTv = $(R.id.myCourseBrowseTv);
        TextView myCourseTypeTv = $(R.id.myCourseTypeTv);
        TextView myCourseDurationTv = $(R.id.myCourseDurationTv);
        ImageView myCourseTypeIv = $(R.id.myCourseTypeIv);
        ImageView myCourseTagIv = $(R.id.myCourseTagIv);

        TextView homeCourseIsSelectTv = $(R.id.homeCourseIsSelectTv);

        public InterviewListHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_list_new);
        }

        @Override
        public void setData(CourseInfo data) {
            super.setData(data);

            // Glide loads the cover asynchronously. The same default video image shows while the
            // load is in progress and when it fails.
            Glide.with(mContext).load(data.getCourseImg())
                    .error(R.mipmap.info_default_video)
                    .placeholder(R.mipmap.info_default_video)
                    .into(myCourseIv);

            // The title font is read from the app's assets and applied on each bind.
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "FZSSJW_0.TTF");
            myCourseTitleTv.setTypeface(tf);
            myCourseTitleTv.setText(data.getCourseName());

            // Both icon views are hidden on each bind, and the branches below still set their
            // images.
            myCourseTypeIv.setVisibility(View.GONE);
            myCourseTagIv.setVisibility(View.GONE);


            // A required flag of exactly "0" gives the 选修 label and any other value gives 必修. A
            // null flag throws NullPointerException at equals.
            if (data.getRequiredFlag().equals("0")) {
                myCourseTagTv.setText("选修");
                myCourseTagTv.setBackgroundColor(mContext.getResources().getColor(R.color.hn_home_bixiu));
                myCourseTagIv.setImageResource(R.mipmap.course_tag_xuanxiu);
            } else {
                myCourseTagTv.setText("必修");
                myCourseTagTv.setBackgroundColor(mContext.getResources().getColor(R.color.hn_home_xuanxiu));
                myCourseTagIv.setImageResource(R.mipmap.course_tag_bixiu);
            }
            // String concatenation shows credit and user count exactly as their getters return
            // them, with 学分 appended to the credit.
            myCourseCreditTv.setText(data.getCredit() + "学分");
            myCourseBrowseTv.setText("选课人次：" + data.getUserCount());

            // The select flag is shown verbatim. Only the exact text "未选" gets the unselected
            // background, and every other value gets the selected one.
            homeCourseIsSelectTv.setText(data.getSelectFlag());
            if (data.getSelectFlag().equals("未选")) {
                homeCourseIsSelectTv.setBackground(mContext.getResources().getDrawable(R.drawable.course_unselect_bg));
            } else {
                homeCourseIsSelectTv.setBackground(mContext.getResources().getDrawable(R.drawable.course_select_bg));
            }
            // This maps the type code to a display label and icon. Matching is exact and
            // case-sensitive, so "mp4" matches no branch while "Mp4" does.
            if (data.getCourseType().equals("JYAicc")) {
                myCourseTypeTv.setText("三分屏");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_sfp);
            } else if (data.getCourseType().equals("Mp4")) {
                myCourseTypeTv.setText("单视频");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_mp4);
            } else if (data.getCourseType().equals("H5")) {
                myCourseTypeTv.setText("H5");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_h5);
            } else if (data.getCourseType().equals("Mp3")) {
                myCourseTypeTv.setText("音频");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_mp3);
            } else if (data.getCourseType().equals("VR")) {
                myCourseTypeTv.setText("实景");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_vr);
            } else if (data.getCourseType().equals("Office")) {
                myCourseTypeTv.setText("电子书");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_office);
            } else if (data.getCourseType().equals("JYScorm")) {
                myCourseTypeTv.setText("精品");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_jingpin);
            } else if (data.getCourseType().equals("H5RichCourse")) {
                myCourseTypeTv.setText("富媒体");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_richcourse);
            } else if (data.getCourseType().equals("NativeRichCourse")) {
                myCourseTypeTv.setText("图文");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_img);
            }

            // Duration arrives as a string and is parsed to an int before being passed to
            // TimeUtil.m2HM. A null or non-numeric value throws NumberFormatException, and the
            // rest of the bind, including the click listener, is skipped.
            myCourseDurationTv.setText(TimeUtil.m2HM(Integer.parseInt(data.getDuration())));

            // The listener is replaced on each bind and captures this bind's data, so a recycled
            // holder opens the course it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // JYScorm, JYAicc and Mp4 share the video player and pass only the course id
                    // as a CharSequence. Types with no branch below, such as Mp3, open nothing on
                    // tap.
                    if (data.getCourseType().equals("JYScorm") ||
                            data.getCourseType().equals("JYAicc") ||
                            data.getCourseType().equals("Mp4")) {
                        ARouter.getInstance().build("/video/PlayVideoActivity")
                                .withCharSequence("COURSE_ID", data.getCourseId())
                                .navigation();
                    } else if (data.getCourseType().equals("H5")) {
                        // H5 courses also pass the online URL for the screen to load.
                        ARouter.getInstance().build("/video/H5CourseActivity")
                                .withCharSequence("COURSE_ID", data.getCourseId())
                                .withCharSequence("COURSE_URL", data.getOnlineUrl())
                                .navigation();
                    }else if ("H5RichCourse".equals(data.getCourseType())||
                            "VR".equals(data.getCourseType())) {
                        // H5RichCourse and VR both go to the rich media screen with the course id
                        // and URL.
                        ARouter.getInstance().build("/video/RichMediaActivity")
                                .withCharSequence("COURSE_ID", data.getCourseId())
                                .withCharSequence("COURSE_URL", data.getOnlineUrl())
                                .navigation();
                    }else if ("Office".equals(data.getCourseType())){
                        ARouter.getInstance().build("/video/PlayPdfActivity")
                                .withCharSequence("COURSE_ID", data.getCourseId())
                                .navigation();
                    }else if ("NativeRichCourse".equals(data.getCourseType())){
                        // This is the only route that sends COURSE_ID as an int, so the id must be
                        // numeric. Otherwise Integer.valueOf throws NumberFormatException inside
                        // the click handler.
                        ARouter.getInstance().build("/video/NewPlayCourseActivity")
                                .withInt("COURSE_ID", Integer.valueOf(data.getCourseId()))
                                .navigation();
                    }

                }
            });
        }
    }
}
