/*
 * Part of the backend stand-in (see Backend): the shop owner's and team leader's paths: goods, activities, shop orders, settlement (/shop).
 */
package backend;

class ShopManageApi {
    static void register(Backend b) {
    }
}
