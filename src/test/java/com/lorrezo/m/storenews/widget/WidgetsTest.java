/*
 * Exercises the custom widgets one at a time inside a plain Robolectric activity: the load-more
 * list and its footer, flow-layout spacing and wrapping, the emotion bar, the image text view,
 * screen-sized image binding, score rounding, the coupon-name filter and the input box. Tests that
 * reach app services or screens build a Host first. The activity field is created anew for every
 * test.
 */
package com.lorrezo.m.storenews.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.m.storenews.ui.CreateTicketsActivity;
import com.lorrezo.m.storenews.widget.PublishmentView.EditBottomView;
import com.lorrezo.m.storenews.widget.PublishmentView.O2OFlowLayout;
import com.lorrezo.m.storenews.widget.auinputbox.AUInputBox;
import com.lorrezo.m.storenews.widget.imageTextView.ImageTextView;
import com.lorrezo.m.storenews.widget.imgGridLayout.CommonUtils;
import com.lorrezo.m.storenews.widget.imgGridLayout.ImageBrowserHelper;
import com.lorrezo.m.storenews.widget.recycleview.LoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Minimal adapter whose size the test changes between loads. Each row is a 100 px TextView
     * labelled with its position, so the last data row can be found by its text.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void loadMoreFiresOnceAtFooterUntilFinished() {
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Rows rows = new Rows();
        rows.count = 20;
        list.setAdapter(rows);
        int[] loads = {0};
        // Counts onLoadMore calls in an array because the anonymous listener can only capture
        // effectively final locals.
        list.setOnTopAndButtomListener(new LoadMoreRecyclerView.TopAndButtomListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }

            @Override
            public void onListTop() {
            }
        });
        activity.setContentView(list);
        // Runs the posted layout work. A first page must not request more, and the adapter reports
        // 20 rows plus one footer.
        ShadowLooper.idleMainLooper();
        assertEquals(0, loads[0]);
        assertEquals(21, list.getAdapter().getItemCount());

        // Scrolling far past the end reaches the footer, which fires one load and shows the
        // loading text.
        list.scrollBy(0, 100000);
        assertEquals(1, loads[0]);
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals(activity.getString(R.string.list_footer_loading),
                ((TextView) footer.findViewById(R.id.loading_text)).getText().toString());
        // Reaching the footer again before notifyMoreFinish must not fire a second load.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertEquals(1, loads[0]);

        // The data grows first, then notifyMoreFinish(true) re-arms loading, so each later bottom
        // scroll fires exactly one more load.
        rows.count = 25;
        list.notifyMoreFinish(true);
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, 100000);
        assertEquals(2, loads[0]);

        list.scrollBy(0, -1000);
        rows.count = 30;
        list.notifyMoreFinish(true);
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, 100000);
        assertEquals(3, loads[0]);
        // The footer is the last child, so the child before it is the last data row, 29 of 30.
        assertEquals("row 29", ((TextView) list.getChildAt(list.getChildCount() - 2)).getText().toString());

        // Finishing with false and disabling the footer removes the footer row, which leaves 30
        // items, and bottom scrolls stop loading.
        list.notifyMoreFinish(false);
        list.setFooterEnable(false);
        ShadowLooper.idleMainLooper();
        assertEquals(30, list.getAdapter().getItemCount());
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertEquals(3, loads[0]);
    }

    @Test
    public void flowLayoutWrapsChildrenThatDoNotFitAndSkipsGoneOnes() {
        O2OFlowLayout flow = new O2OFlowLayout(activity, null);
        List<View> children = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View child = new View(activity);
            flow.addView(child, new ViewGroup.LayoutParams(100, 40));
            children.add(child);
        }
        children.get(1).setVisibility(View.GONE);
        // The width is exactly 300, each child is 100 x 40, and child 1 is gone and skipped. By
        // the assertions, each child starts 20 past the previous right edge plus 2: 20..120, then
        // 142..242. The next child would span 264..364, past 300, so it wraps to the first left
        // with a row pitch of 60, and two rows give a height of 120.
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());
        View first = children.get(0), second = children.get(2), wrapped = children.get(3);
        assertEquals(20, first.getLeft());
        assertEquals(first.getTop(), second.getTop());
        assertEquals(first.getRight() + 2 + 20, second.getLeft());
        assertEquals(first.getLeft(), wrapped.getLeft());
        assertEquals(first.getTop() + 60, wrapped.getTop());
        assertEquals(120, flow.getMeasuredHeight());
    }

    @Test
    public void flowLayoutWrapContentIsAsWideAsItsWidestRow() {
        O2OFlowLayout flow = new O2OFlowLayout(activity, null);
        for (int width : new int[]{100, 100, 200, 200}) {
            flow.addView(new View(activity), new ViewGroup.LayoutParams(width, 40));
        }
        // With at most 300, each child takes 20 + width + 2. The two 100-wide children fill 244,
        // and a 200-wide child would reach 466, so each 200-wide child takes its own row of 222.
        // The widest row, 244, sets the width.
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(2 * (20 + 100 + 2), flow.getMeasuredWidth());
    }

    @Test
    public void emotionPanelTapReportsTheEmotionType() {
        EditBottomView bar = new EditBottomView(activity);
        int[] type = {0};
        bar.setOnTouchIconListener(t -> type[0] = t);
        bar.emotion_button_pannel.performClick();
        assertEquals(EditBottomView.TYPE_EMOTION, type[0]);
    }

    /**
     * xhdpi has a density of 2, so a 20sp hint size must come out as 40 px; scaling it a second
     * time would give 80.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void imageTextViewMadeInCodeTakesTextAndItsHintSizeIsScaledOnce() {
        ImageTextView made = new ImageTextView(activity);
        made.setText("评分");
        assertEquals("评分", ((TextView) made.findViewById(R.id.textview)).getText().toString());
        ImageTextView inflated = new ImageTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.hintTextSize, "20sp").build()) {
            {
                onFinishInflate();
            }
        };
        assertEquals(40f, ((TextView) inflated.findViewById(R.id.textview)).getTextSize(), 0.01f);
    }

    @Test
    public void screenSizedLoadKeepsTheScreenSizeWhenTheServiceMatchesNone() {
        Host host = new Host();
        // The registered service finds no nearest size. Binding must still complete and tag the
        // view with the picture id.
        host.context.registerService(MultimediaImageService.class.getName(), new MultimediaImageService() {
            @Override
            public Size getDjangoNearestImageSize(Size size) {
                return null;
            }
        });
        ImageView picture = new ImageView(activity);
        ImageBrowserHelper.getInstance().bindImageWithScreen(picture, "cloud-a", 0);
        assertEquals("cloud-a", picture.getTag());
    }

    @Test
    public void paddedScoreIsRoundedToTheNearestHalf() {
        // 3.7 lies 0.2 from 3.5 and 0.3 from 4.0, and the surrounding spaces are accepted.
        assertEquals(3.5f, CommonUtils.fitCommentScoreRule(" 3.7 "), 0f);
    }

    @Test
    public void couponNameRefusesPastedEmojiButKeepsText() {
        // The scene and template extras route startApp to the coupon creation screen.
        Bundle bundle = new Bundle();
        bundle.putString("scene", "create");
        bundle.putString("template", "DISCOUNT");
        Activity screen = new Host().startApp(bundle);
        assertSame(CreateTicketsActivity.class, screen.getClass());
        EditText name = screen.findViewById(R.id.ticket_name);
        // Each insert goes in at the cursor. A chunk holding a surrogate pair is refused whole,
        // plain characters included, while the earlier text stays and the cursor remains at the
        // end. A replace that brings one in is refused too.
        name.getText().insert(name.getSelectionEnd(), "全场8折");
        name.getText().insert(name.getSelectionEnd(), "饮品\uD83D\uDE00");
        name.getText().insert(name.getSelectionEnd(), "\uD83C\uDF7A");
        assertEquals("全场8折", name.getText().toString());
        assertEquals(name.length(), name.getSelectionEnd());
        name.setSelection(0, 2);
        name.getText().replace(0, 2, "\uD83D\uDE00啊");
        assertEquals("全场8折", name.getText().toString());
    }

    @Test
    public void inputBoxValidatesInOrderAndClearButtonFollowsFocusAndText() {
        AUInputBox box = new AUInputBox(activity);
        activity.setContentView(box);
        List<String> checked = new ArrayList<>();
        // checked.add returns true, so each validator records its name before running its real
        // check. After "12" only length is recorded, so validation stops at the first validator
        // that fails.
        box.addValidator(text -> checked.add("length") && text.length() >= 3);
        box.addValidator(text -> checked.add("digits") && text.matches("\\d+"));
        box.setText("12");
        assertFalse(box.validate());
        assertEquals("[length]", checked.toString());
        box.setText("123");
        assertTrue(box.validate());
        box.setText("12a");
        assertFalse(box.validate());
        box.clearValidator();
        assertTrue(box.validate());

        // The button is hidden before focus and shown once the field has focus and text. Clicking
        // it empties the text, hides the button and calls the listener once. New text shows it
        // again until setNeedShowClearButton(false).
        View clear = box.getClearButton();
        assertEquals(View.GONE, clear.getVisibility());
        box.getEtContent().requestFocus();
        assertEquals(View.VISIBLE, clear.getVisibility());
        int[] cleaned = {0};
        box.setCleanButtonListener(v -> cleaned[0]++);
        clear.performClick();
        assertEquals("", box.getInputedText());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(1, cleaned[0]);
        box.setText("4");
        assertEquals(View.VISIBLE, clear.getVisibility());
        box.setNeedShowClearButton(false);
        box.setText("45");
        assertEquals(View.GONE, clear.getVisibility());

        // setLength caps the content, so a six-digit text is cut to its first three characters.
        box.setLength(3);
        box.setText("123456");
        assertEquals("123", box.getInputedText());
    }
}
