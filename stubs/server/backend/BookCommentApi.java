/*
 * Part of the backend stand-in (see Backend): the book comments, purchased books, favourites, coupons, redeem codes and invite paths (/Book).
 */
package backend;

class BookCommentApi {
    static void register(Backend b) {
    }
}
