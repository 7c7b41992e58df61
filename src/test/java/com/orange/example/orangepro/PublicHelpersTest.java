/*
 * Calls two public helpers directly: CommonHttpHelper's area-list request, answered by the local
 * server, and FileUtil's preference save and read. requestAllAreaList collects whichever callback
 * fires into a list and waits for its first entry. The same call therefore returns the city list
 * on success or the message string on failure.
 */
package com.orange.example.orangepro;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.orange.example.orangepro.httpServer.CommonHttpHelper;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.utils.FileUtil;
import com.zaaach.citypicker.model.City;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** Job 16: the public helpers: the city list for the picker, the preferences files. */
public class PublicHelpersTest extends HostedTest {

    @Test
    public void allAreaListGivesThePickersCitiesAndAPageInsteadOfJsonAsAServerError() {
        @SuppressWarnings("unchecked")
        List<City> cities = (List<City>) requestAllAreaList();
        // The area list must become five City objects, with the first one's name, province, pinyin
        // and code all mapped.
        assertEquals(5, cities.size());
        City guangzhou = cities.get(0);
        assertEquals("广州市|广东省|guangzhou|4401", guangzhou.getName() + "|" + guangzhou.getProvince() + "|"
                + guangzhou.getPinyin() + "|" + guangzhou.getCode());

        // With answerPage the city path replies with a page instead of JSON. The reply must come
        // back through onFailure as the generic server-error message.
        server.answerPage("/api/city");
        assertEquals("服务器错误～", requestAllAreaList());
    }

    @Test
    public void preferencesGoToTheFileTheyName() {
        Context app = RuntimeEnvironment.getApplication();
        FileUtil.saveToSharedPreferences(app, "id", 1L, "first");
        // Both saves use the key id but different files, so each value survives only if each save
        // goes to the file it names. The second file is read through the platform API so that the
        // check does not depend on FileUtil alone.
        FileUtil.saveToSharedPreferences(app, "id", 2L, "second");
        assertEquals(1L, FileUtil.getLongFromSharedPreferences(app, "id", "first"));
        assertEquals(2L, app.getSharedPreferences("second", Context.MODE_PRIVATE).getLong("id", -1));
    }

    /** The helper's answer: the cities on success, the message on failure. */
    private static Object requestAllAreaList() {
        List<Object> answer = new ArrayList<>();
        CommonHttpHelper.getInstance().requestAllAreaList(new TreeMap<>(), new UnionCallBack() {
            @Override
            public String onSuccess(Object cities) {
                answer.add(cities);
                return null;
            }

            @Override
            public void onFailure(String msg) {
                answer.add(msg);
            }
        });
        // The callback may arrive on another thread. Waiting for the list to be non-empty makes
        // get(0) the first answer given.
        Host.waitFor("city list", () -> !answer.isEmpty());
        return answer.get(0);
    }
}
