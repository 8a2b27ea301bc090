/*
 * Pairs a CartInfo entry with an integer VAT value; the constructor sets both, and plain getters
 * and setters read or replace them.
 */
package psd.braccl.eyedoora.Temp;

public class CheckoutInfo
{
    public CheckoutInfo(int vat, CartInfo cartInfo) {
        this.vat = vat;
        this.cartInfo = cartInfo;
    }

    public int vat;
    public CartInfo cartInfo;

    public CartInfo getCartInfo() {
        return cartInfo;
    }

    public int getVat() {
        return vat;
    }

    public void setCartInfo(CartInfo cartInfo) {
        this.cartInfo = cartInfo;
    }

    public void setVat(int vat) {
        this.vat = vat;
    }
}
