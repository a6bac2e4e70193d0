/*
 * Hands out CacheRepository objects from a lazily created singleton; the holder class is loaded,
 * and INSTANCE built, on the first getInstance call.
 */
package com.zalnera.androidphone.sport.common.local.cache;

import com.zalnera.androidphone.sport.common.local.cache.repository.CacheRepository;
import com.zalnera.androidphone.sport.common.local.cache.repository.CacheRepositoryImpl;

/*
* 类名称：CacheManager
* 类描述：入口类 - 用来创建repository
*/
public class CacheManager {

    public static CacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CacheManager() {
    }

    /**
     * Returns a new CacheRepositoryImpl on each call; it has no fields.
     */
    public CacheRepository createRepository(){
        return new CacheRepositoryImpl();
    }

    private static class InstanceHolder {
        private static final CacheManager INSTANCE = new CacheManager();
    }
}
