/*
 * Fills a caller-supplied map with three fragment routes in the hw_run group, each keyed by its
 * path, so a router holding that map can look them up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zm.sport_zy.fragment.ZyRunDetailFragment;
import com.zm.sport_zy.fragment.ZyRunSportFragment;
import com.zm.sport_zy.fragment.ZyRunSzFragment;

import java.util.Map;

public class ARouter$$Group$$hw_run implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each path appears both as the map key and inside its metadata, and put replaces any
        // entry already stored under that path.
        atlas.put("/hw_run/zy_run_detail", RouteMeta.build(RouteType.FRAGMENT, ZyRunDetailFragment.class, "/hw_run/zy_run_detail", "hw_run", null, -1, Integer.MIN_VALUE));
        atlas.put("/hw_run/zy_sport", RouteMeta.build(RouteType.FRAGMENT, ZyRunSportFragment.class, "/hw_run/zy_sport", "hw_run", null, -1, Integer.MIN_VALUE));
        atlas.put("/hw_run/zy_sz", RouteMeta.build(RouteType.FRAGMENT, ZyRunSzFragment.class, "/hw_run/zy_sz", "hw_run", null, -1, Integer.MIN_VALUE));
    }
}
