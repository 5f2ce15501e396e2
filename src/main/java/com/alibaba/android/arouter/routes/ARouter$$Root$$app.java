package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** The app's route root, in the shape arouter-compiler writes: each route group by name. */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("module_mine", ARouter$$Group$$module_mine.class);
        routes.put("app", ARouter$$Group$$app.class);
        routes.put("sport_zy", ARouter$$Group$$sport_zy.class);
        routes.put("module_task", ARouter$$Group$$module_task.class);
    }
}
