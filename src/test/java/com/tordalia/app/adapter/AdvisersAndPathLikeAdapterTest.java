/*
 * Checks two list adapters inside a plain Activity. Advisers4sAdapter groups advisers under
 * headers by adviser type. An inline AbstractPathLikeListAdapter subclass is laid out at a fixed
 * width to check where its mark area, icon and item area fall.
 */
package com.tordalia.app.adapter;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.apai.hexieqiche.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdvisersAndPathLikeAdapterTest {
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void advisersGroupedByType() {
		Advisers4sAdapter adapter = new Advisers4sAdapter(activity);
		// Rows 0 and 1 share type 1, and row 2 is the only one of type 2, so there are two groups.
		adapter.getData().addAll(Arrays.asList(new Gson().fromJson("[{adviserType:1,adviserTypeName:'销售顾问'},"
				+ "{adviserType:1},{name:'赵',adviserType:2,adviserTypeName:'服务顾问'}]", Advisers4sAdapter.Advisers4s[].class)));
		View row = adapter.getView(2, null, null);
		assertEquals("赵", text(row, R.id.advisers4s_name));
		assertEquals("服务顾问", text(row, R.id.advisers4s_post));
		// Same type gives the same header id and a new type a new one, which is how the adapter's
		// rows are grouped under shared headers.
		assertTrue(adapter.getHeaderId(0) == adapter.getHeaderId(1) && adapter.getHeaderId(1) != adapter.getHeaderId(2));
		// The header for row 2 shows that row's type name.
		assertEquals("服务顾问", text(adapter.getHeaderView(2, null, null), R.id.headtext));
	}

	@Test
	public void pathLikeRowLaidOut() {
		// 60 is the mark area's width, as the width assertion below checks.
		AbstractPathLikeListAdapter<String> adapter = new AbstractPathLikeListAdapter<String>(activity, 60, R.layout.pathlike_listitem) {
			@Override
			ItemInflater initItemInflater(Context context) {
				return new ItemInflater() {
					// Returns an empty holder; markView is expected to be set by the time fillData
					// runs, as fillData writes the item's text into it.
					ListItem initViewHolder(View convertView) {
						return new ListItem();
					}

					void fillData(int position, Object data, ListItem holder) {
						holder.markView.setText((String) data);
					}
				};
			}
		};
		adapter.setData(Arrays.asList("起", "终"));
		View row = adapter.getView(1, null, null);
		// The width is exactly 480. A height spec of 0 is UNSPECIFIED, so the row takes its
		// natural height.
		row.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), 0);
		row.layout(0, 0, 480, row.getMeasuredHeight());
		// the 20 px icon is centred on the mark area's edge
		assertEquals(50, row.findViewById(R.id.mark_icon).getLeft());
		// The item area starts where the 60 px mark area ends.
		assertEquals(60, row.findViewById(R.id.item_area).getLeft());
		assertEquals(60, row.findViewById(R.id.mark).getWidth());
		assertEquals("终", text(row, R.id.mark));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
