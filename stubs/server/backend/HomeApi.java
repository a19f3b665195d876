/*
 * Part of the backend stand-in (see Backend): the home page, power tasks, news, good things and NOW paths.
 */
package backend;

class HomeApi {
    static void register(Backend b) {
    }
}
