/*
 * Part of the backend stand-in (see Backend): the free lottery paths (/lottery, /Lottery).
 */
package backend;

class LotteryApi {
    static void register(Backend b) {
    }
}
