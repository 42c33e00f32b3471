/*
 * Exercises the task screens: category images and figures in the tab full-screen view, the
 * FruitsActivity grid, the full-page view and the daily task summary. laidOut measures and lays
 * out a RecyclerView so that tile can fetch a holder's view. setFlag edits task rows in the app's
 * fruitssmasher SQLite database to steer the click gating. The first test drives FruitsActivity's
 * lifecycle by hand through an ActivityController, so the grid can be read again after the user
 * returns from the full page.
 */
package com.online.drivinglicenceapp;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdActivity;
import com.online.drivinglicenceapp.Activity.FruitsActivity;
import com.online.drivinglicenceapp.Activity.FullPageViewActivity;
import com.online.drivinglicenceapp.Activity.TabFullScreenView;
import com.online.drivinglicenceapp.Fragment.HomeFragment;
import com.online.drivinglicenceapp.Fragment.TasksFragment;
import com.online.drivinglicenceapp.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskTest extends AppTestCase {

    private View home(MainActivity main) {
        // llDoTask opens HomeFragment, whose view holds the men's category row and btnMenTask.
        main.llDoTask.performClick();
        assertTrue(shown(main) instanceof HomeFragment);
        return shown(main).getView();
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View tile(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void doTaskShowsCategoryImagesTaskFiguresAndGridTileFullPage() throws Exception {
        MainActivity main = login();
        View home = home(main);
        ((ViewGroup) home.findViewById(R.id.llMenCategories)).getChildAt(4).performClick();
        TabFullScreenView tab = next(main, TabFullScreenView.class);
        assertEquals("Tuxedos", tab.getSupportActionBar().getTitle());
        assertEquals("10", text(tab, R.id.tvIC));
        assertEquals("2", text(tab, R.id.tvC));
        assertEquals("5", text(tab, R.id.tvID));
        assertEquals("1", text(tab, R.id.tvD));
        RecyclerView list = laidOut((RecyclerView) tab.findViewById(R.id.Recyclerview_tabl));
        assertEquals(1, list.getAdapter().getItemCount());
        // The tile's bitmap must match the bundled asset pixel for pixel, so this category's tile
        // images come from the app's assets folder.
        Bitmap asset = BitmapFactory.decodeStream(tab.getAssets().open("men/Tuxedos/item1.png"));
        assertTrue(asset.sameAs(bitmap((ImageView) tile(list, 0).findViewById(R.id.ivFruit))));
        // Drains activity starts recorded so far, so next() and the null check below see only what
        // the tile click started.
        while (shadowOf(tab).getNextStartedActivity() != null) {
        }
        tile(list, 0).findViewById(R.id.llMainLin).performClick();
        // An asset tile has no task id, so the id extra is the string "null".
        assertEquals("null", next(tab, FullPageViewActivity.class).getIntent().getStringExtra(Constants.id));
        assertNull("an asset image's page shows no ad", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        home.findViewById(R.id.btnMenTask).performClick();
        // The controller is kept in fruitsScreen so the grid can later be paused, stopped,
        // restarted and resumed in the same order the system would use.
        ActivityController<FruitsActivity> fruitsScreen = Robolectric.buildActivity(FruitsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        FruitsActivity fruits = fruitsScreen.get();
        RecyclerView grid = laidOut((RecyclerView) fruits.findViewById(R.id.recyclerview_holidayList));
        // There are 30 tiles, and the tile at position 2 carries task id 3, so ids run one above
        // the position.
        assertEquals(30, grid.getAdapter().getItemCount());
        View tile = tile(grid, 2);
        tile.findViewById(R.id.llMainLin).performClick();
        Intent started = shadowOf(fruits).peekNextStartedActivity();
        assertEquals("3", started.getStringExtra(Constants.id));
        assertEquals("3", started.getStringExtra(Constants.cat_id));
        // The grid is paused and stopped before the page opens, as happens when a new activity
        // covers it. Its later restart then reads the rows again.
        fruitsScreen.pause().stop();
        FullPageViewActivity page = next(fruits, FullPageViewActivity.class);
        // The page shows the task name and the same bitmap the tile showed. Opening it also starts
        // AdActivity, which the asset page did not.
        assertEquals("Task 3", text(page, R.id.tvTaskName));
        assertTrue(bitmap((ImageView) tile.findViewById(R.id.ivFruit))
                .sameAs(bitmap((ImageView) page.findViewById(R.id.ivFullPage))));
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());

        // After going back and restarting the grid, row 2's impression flag is "false" and its
        // tile shows chk_true, so viewing the page marked that task as done.
        page.onBackPressed();
        fruitsScreen.restart().start().resume();
        assertEquals("false", FruitsActivity.ItemList.get(2).get(Constants.impression));
        ImageView done = (ImageView) tile(laidOut(grid), 2).findViewById(R.id.ivFruit);
        assertEquals(R.drawable.chk_true, shadowOf(done.getDrawable()).getCreatedFromResId());
    }

    /**
     * The ImageView must hold a BitmapDrawable; any other drawable type makes the cast throw.
     */
    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void dailyTaskSummaryShowsBackendFigures() throws Exception {
        MainActivity main = login();
        main.llTask.performClick();
        final View task = shown(main).getView();
        assertTrue(shown(main) instanceof TasksFragment);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return task.findViewById(R.id.llmain).getVisibility() == View.VISIBLE;
            }
        });
        // Impressions read as done/max for all four tabs. Tabs 2 and 4 show their click figure as
        // a subtraction instead, such as 10 - 3 = 7 and 20 - 0 = 20.
        assertEquals("4/20", text(task, R.id.tvTab1Impression));
        assertEquals("1/5", text(task, R.id.tvTab1ClickDownload));
        assertEquals("6/30", text(task, R.id.tvTab2Impression));
        assertEquals("10 - 3 = 7", text(task, R.id.tvTab2ClickDownload));
        assertEquals("10/40", text(task, R.id.tvTab3Impression));
        assertEquals("2/4", text(task, R.id.tvTab3ClickDownload));
        assertEquals("0/50", text(task, R.id.tvTab4Impression));
        assertEquals("20 - 0 = 20", text(task, R.id.tvTab4ClickDownload));
    }

    /** A clicked tile opens only when no earlier row still waits at impression "true". */
    @Test
    public void clickedTileIsGatedByRemainingImpressions() throws Exception {
        MainActivity main = login();
        // Before the grid opens, row 1 is left waiting at impression "true", and row 2, the tile
        // tapped below, has its click flag set to "true".
        setFlag(1, Constants.impression, "true");
        setFlag(2, Constants.click, "true");
        home(main).findViewById(R.id.btnMenTask).performClick();
        FruitsActivity fruits = next(main, FruitsActivity.class);
        RecyclerView grid = laidOut((RecyclerView) fruits.findViewById(R.id.recyclerview_holidayList));
        View tapped = tile(grid, 1).findViewById(R.id.llMainLin);
        // Clears starts recorded while the grid opened, so the null check after the tap concerns
        // only the tap.
        shadowOf(fruits).clearNextStartedActivities();
        tapped.performClick();
        assertEquals("Please Click on All Remaining Number to Access This Task", dialogMessage());
        assertNull(shadowOf(fruits).getNextStartedActivity());

        // Once row 1's impression is "false", the same tap opens task 2.
        setFlag(1, Constants.impression, "false");
        tapped.performClick();
        assertEquals("2", shadowOf(fruits).getNextStartedActivity().getStringExtra(Constants.id));

        // a tile with no record is not gated by the flags of the tile tapped before it
        setFlag(1, Constants.impression, "true");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("fruitssmasher").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Exactly one row must be removed or the assertion fails. With row 1 set back to "true",
        // tile 3 still opens because its record is gone.
        assertEquals(1, db.delete("task", "tab_id = 1 AND id = 3", null));
        db.close();
        tile(grid, 2).findViewById(R.id.llMainLin).performClick();
        assertEquals("3", shadowOf(fruits).getNextStartedActivity().getStringExtra(Constants.id));
    }

    /**
     * Updates one task row under tab 1 and asserts that exactly one row matched, so a wrong id
     * fails the test at once instead of leaving the flags unchanged.
     */
    private static void setFlag(int id, String column, String value) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("fruitssmasher").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put(column, value);
        assertEquals(1, db.update("task", values, "tab_id = ? AND id = ?", new String[]{"1", String.valueOf(id)}));
        db.close();
    }
}
