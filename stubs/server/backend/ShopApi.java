/*
 * Part of the backend stand-in (see Backend): the exchange mall's buyer paths: goods, orders, paying, addresses, shop pages, raffles (/shop).
 */
package backend;

class ShopApi {
    static void register(Backend b) {
    }
}
