/*
 * Saves and loads a map of integer keys to long values through the inherited persistence helper,
 * always under the same fixed key.
 */
package at.talvenex.baseshared.preferences;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class PromotionPreferences extends Preferences {

    private static String sPromotionHistoryKey = "sPromotionHistoryKey";

    public PromotionPreferences(Context context, DataPersistanceHelper dataPersistanceHelper) {
        super(context, dataPersistanceHelper);
    }

    public void setPromotionHistory(HashMap<Integer, Long> promotionHistory) {
        // The same key and the same false flag are passed in getPromotionHistory, so both calls
        // must be changed together.
        mDataPersistanceHelper.persistData(promotionHistory, sPromotionHistoryKey, false);
    }

    public HashMap<Integer, Long> getPromotionHistory() {
        // The anonymous TypeToken carries the full generic type, so the helper can rebuild Integer
        // keys and Long values.
        @SuppressWarnings("unchecked")
        HashMap<Integer, Long> promotionHistory = (HashMap<Integer, Long>) mDataPersistanceHelper.loadData(sPromotionHistoryKey, false, new TypeToken<HashMap<Integer, Long>>() {
        }.getType());
        return promotionHistory;
    }
}
