/*
 * Reads a JSON asset file named by the incoming value and turns it into a list of AreaInfo wrapped
 * in an Observable, for use as a flatMap step in AreaPresenter. It reaches the assets through the
 * presenter's package-visible context field.
 */
package cn.mivevex.customer.module.person.presenters;

import cn.mivevex.customer.module.person.m.AreaInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class AreaInfoFunc implements Func1 {

    private final AreaPresenter presenter;

    private AreaInfoFunc(AreaPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(AreaPresenter presenter) {
        return new AreaInfoFunc(presenter);
    }

    @Override
    public Object call(Object o) {
        // The input must be a String asset name. Lines are appended without separators, which
        // still yields well-formed JSON text.
        String areaFileName = (String) o;
        StringBuilder areaBuilder = new StringBuilder();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    presenter.context.getAssets().open(areaFileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                areaBuilder.append(line);
            }

        } catch (IOException e) {
            // If reading fails, the stack trace is printed and parsing still goes ahead with
            // whatever text was read before the failure.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The TypeToken keeps the List<AreaInfo> element type that erasure would otherwise drop,
        // so Gson builds AreaInfo objects.
        Type areaType = new TypeToken<List<AreaInfo>>() {
        }.getType();
        ArrayList<AreaInfo> areaInfo = new Gson()
                .fromJson(areaBuilder.toString(), areaType);

        // The list is wrapped in an Observable because flatMap needs an Observable for each input
        // item.
        return Observable.just(areaInfo);
    }
}
