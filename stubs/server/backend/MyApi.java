/*
 * Part of the backend stand-in (see Backend): my page, wallet, diamond ledger, transfers, address book and feedback paths.
 */
package backend;

class MyApi {
    static void register(Backend b) {
    }
}
