package com.jalnevan.luxuriant;

import static com.jalnevan.luxuriant.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import java.io.FileOutputStream;
import com.jalnevan.luxuriant.activity.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersShotTmp {
	static void shot(Activity a, String name) throws Exception {
		idleFor(500);
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("/tmp/orders-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
	}
	@Test public void shots() throws Exception {
		TestSupport.init();
		login("13800000001", "123456");
		MyDecortedOrderActivity list = start(MyDecortedOrderActivity.class, new Intent());
		await(() -> ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount() > 3);
		((android.view.ViewGroup) list.findViewById(R.id.publiclisten_tab)).getChildAt(1).performClick();
		idleFor(1500);
		shot(list, "list");
		ListView v = (ListView) list.findViewById(R.id.listview);
		v.getAdapter().getView(v.getHeaderViewsCount() + 1, null, v).performClick();
		MyDecortedOrderInfoActivity info = next(list, MyDecortedOrderInfoActivity.class);
		idleFor(3000);
		shot(info, "info");
		MyMoneyActivity m = start(MyMoneyActivity.class, new Intent());
		shot(m, "money");
		MyDecorationMoneyMoreActivity bills = start(MyDecorationMoneyMoreActivity.class, new Intent().putExtra("intent_id", "b1").putExtra("intent_type", 2));
		idleFor(2000);
		shot(bills, "bills");
	}
}
