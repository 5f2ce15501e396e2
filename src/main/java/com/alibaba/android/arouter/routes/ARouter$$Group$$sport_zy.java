package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zm.sport_zy.fragment.ZyIndexFragment;
import com.zm.sport_zy.fragment.v2.UserCenterFragment;
import com.zm.sport_zy.fragment.v2.ZyIndexV2Fragment;

import java.util.Map;

/** Route group "sport_zy", in the shape arouter-compiler writes. */
public class ARouter$$Group$$sport_zy implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // zy_index and zy_index_v2 are separate routes, so both stay reachable. Each path must
        // begin with "/sport_zy".
        atlas.put("/sport_zy/zy_index", RouteMeta.build(RouteType.FRAGMENT, ZyIndexFragment.class, "/sport_zy/zy_index", "sport_zy", null, -1, Integer.MIN_VALUE));
        atlas.put("/sport_zy/zy_index_v2", RouteMeta.build(RouteType.FRAGMENT, ZyIndexV2Fragment.class, "/sport_zy/zy_index_v2", "sport_zy", null, -1, Integer.MIN_VALUE));
        atlas.put("/sport_zy/user_center", RouteMeta.build(RouteType.FRAGMENT, UserCenterFragment.class, "/sport_zy/user_center", "sport_zy", null, -1, Integer.MIN_VALUE));
    }
}
