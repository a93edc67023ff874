/*
 * Shows one count row per Pack, in list order. The rows come from packList when "type" is
 * "selectPack" and from autoFreePackList otherwise. On OK, counts that pass countsFitRule turn
 * each nonzero row into a child SelectFood of the first dish line, which is stored in the matching
 * PubVariable list. packs and rows stay parallel, so index i of one is index i of the other.
 */
package app.pelvivex.lssongsyfood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.pelvivex.entity.Pack;
import app.pelvivex.entity.PackDetail;
import app.pelvivex.entity.SelectFood;
import app.pelvivex.utils.PubVariable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chooses a pack's items ("type" "selectPack") or the dish's free items ("selectAutoFreePack"),
 * a count a row.
 */
public class PackActivity extends RowsActivity {

	private String type;
	private List<Pack> packs;
	private final List<View> rows = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");
		// The first dish line gives the title, the autoFreeCount target and the parentFoodNo of
		// every child.
		SelectFood dish = PubVariable.selectFoodResult.selectFoodList.get(0);
		if (type.equals("selectPack")) {
			packs = PubVariable.selectFoodResult.packList;
			txtTitle.setText(dish.foodName + " 选择规格");
		} else {
			packs = PubVariable.selectFoodResult.autoFreePackList;
			txtTitle.setText(dish.foodName + " 选择免费项 (" + dish.autoFreeCount + ")");
		}
		for (Pack pack : packs) {
			PackDetail detail = pack.packDetail;
			rows.add(addCountRow(pack.packSetItem.setItemName + ": " + detail.foodName_Cha + " " + detail.count + detail.monad + " " + detail.price));
		}
		showOk(R.string.ok);
	}

	@Override
	protected void onOk() {
		if (!countsFitRule()) {
			Toast.makeText(this, "选择的数量不符合规则!", Toast.LENGTH_SHORT).show();
			return;
		}
		List<SelectFood> selected = type.equals("selectPack") ? PubVariable.selectPack : PubVariable.selectAutoFreePack;
		// The shared list is emptied first, so a second OK replaces the earlier choice instead of
		// adding to it.
		selected.clear();
		String parentFoodNo = PubVariable.selectFoodResult.selectFoodList.get(0).foodNo;
		for (int i = 0; i < packs.size(); i++) {
			int count = getCount(rows.get(i));
			if (count > 0) {
				PackDetail detail = packs.get(i).packDetail;
				SelectFood food = new SelectFood();
				// Children are marked ifPackChild "1", which SendActivity uses to indent them
				// under their dish.
				food.flag = "N";
				food.ifPackChild = "1";
				food.parentFoodNo = parentFoodNo;
				food.foodNo = detail.foodNo;
				food.foodName = detail.foodName_Cha;
				food.monad = detail.monad;
				food.price = detail.price;
				food.quantity = String.valueOf(count);
				selected.add(food);
			}
		}
		setResult(RESULT_OK, new Intent().putExtra(type, true));
		finish();
	}

	/**
	 * Free items: the counts add up to the dish line's autoFreeCount. A pack: for each set item the
	 * total by its countMode (0 portions, 1 portions × detail count, 2 portions × price) equals
	 * setSumCount.
	 */
	private boolean countsFitRule() {
		if (!type.equals("selectPack")) {
			int sum = 0;
			for (View row : rows) {
				sum += getCount(row);
			}
			// The sum is compared as text, so counts 2 and 1 give "3", which must equal
			// autoFreeCount.
			return String.valueOf(sum).equals(PubVariable.selectFoodResult.selectFoodList.get(0).autoFreeCount);
		}
		Map<String, BigDecimal> totals = new HashMap<String, BigDecimal>();
		for (int i = 0; i < packs.size(); i++) {
			Pack pack = packs.get(i);
			BigDecimal count = new BigDecimal(getCount(rows.get(i)));
			// Example: 2 portions of a detail with count 3 add 6 in mode "1". With price 10 they
			// add 20 in mode "2". Any other mode adds the 2 portions.
			if (pack.packSetItem.countMode.equals("1")) {
				count = count.multiply(new BigDecimal(pack.packDetail.count));
			} else if (pack.packSetItem.countMode.equals("2")) {
				count = count.multiply(new BigDecimal(pack.packDetail.price));
			}
			BigDecimal total = totals.get(pack.packSetItem.setID);
			// Rows that share a setID add into one total.
			totals.put(pack.packSetItem.setID, total == null ? count : total.add(count));
		}
		for (Pack pack : packs) {
			// Each set is checked once per row it has. compareTo ignores scale, so a total of 6.0
			// equals a setSumCount of "6".
			if (totals.get(pack.packSetItem.setID).compareTo(new BigDecimal(pack.packSetItem.setSumCount)) != 0) {
				return false;
			}
		}
		return true;
	}
}
