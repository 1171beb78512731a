/*
 * Maps the city list reply onto one field per capital letter, each a list of cities whose element
 * type is a letter-named subclass of CityBean. The subclasses add nothing, so every element of
 * every list is a name and code pair. The per-letter getters and setters are plain and do no
 * sorting or merging. A caller that wants all cities walks the 26 getters in turn, A first, and
 * must skip any that return null.
 */
package com.garderio.app_sjzj.entity.maininfo;

import java.io.Serializable;
import java.util.List;

/**
 * Cities grouped by the first letter of their pinyin; the JSON keys are "A" to "Z".
 */
public class MyCityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Field names are single capitals matching the reply's keys. A letter with no entry in a reply
     * stays null rather than empty.
     */
    private List<ABean> A;
    private List<BBean> B;
    private List<CBean> C;
    private List<DBean> D;
    private List<EBean> E;
    private List<FBean> F;
    private List<GBean> G;
    private List<HBean> H;
    private List<IBean> I;
    private List<JBean> J;
    private List<KBean> K;
    private List<LBean> L;
    private List<MBean> M;
    private List<NBean> N;
    private List<OBean> O;
    private List<PBean> P;
    private List<QBean> Q;
    private List<RBean> R;
    private List<SBean> S;
    private List<TBean> T;
    private List<UBean> U;
    private List<VBean> V;
    private List<WBean> W;
    private List<XBean> X;
    private List<YBean> Y;
    private List<ZBean> Z;

    /**
     * Each getter returns the stored list itself, so changes made through it change this object.
     */
    public List<ABean> getA() {
        return A;
    }

    /**
     * Setters store the given list itself, so later changes to that list show through the getter.
     */
    public void setA(List<ABean> A) {
        this.A = A;
    }

    public List<BBean> getB() {
        return B;
    }

    public void setB(List<BBean> B) {
        this.B = B;
    }

    public List<CBean> getC() {
        return C;
    }

    public void setC(List<CBean> C) {
        this.C = C;
    }

    public List<DBean> getD() {
        return D;
    }

    public void setD(List<DBean> D) {
        this.D = D;
    }

    public List<EBean> getE() {
        return E;
    }

    public void setE(List<EBean> E) {
        this.E = E;
    }

    public List<FBean> getF() {
        return F;
    }

    public void setF(List<FBean> F) {
        this.F = F;
    }

    public List<GBean> getG() {
        return G;
    }

    public void setG(List<GBean> G) {
        this.G = G;
    }

    public List<HBean> getH() {
        return H;
    }

    public void setH(List<HBean> H) {
        this.H = H;
    }

    public List<IBean> getI() {
        return I;
    }

    public void setI(List<IBean> I) {
        this.I = I;
    }

    public List<JBean> getJ() {
        return J;
    }

    public void setJ(List<JBean> J) {
        this.J = J;
    }

    public List<KBean> getK() {
        return K;
    }

    public void setK(List<KBean> K) {
        this.K = K;
    }

    public List<LBean> getL() {
        return L;
    }

    public void setL(List<LBean> L) {
        this.L = L;
    }

    public List<MBean> getM() {
        return M;
    }

    public void setM(List<MBean> M) {
        this.M = M;
    }

    public List<NBean> getN() {
        return N;
    }

    public void setN(List<NBean> N) {
        this.N = N;
    }

    public List<OBean> getO() {
        return O;
    }

    public void setO(List<OBean> O) {
        this.O = O;
    }

    public List<PBean> getP() {
        return P;
    }

    public void setP(List<PBean> P) {
        this.P = P;
    }

    public List<QBean> getQ() {
        return Q;
    }

    public void setQ(List<QBean> Q) {
        this.Q = Q;
    }

    public List<RBean> getR() {
        return R;
    }

    public void setR(List<RBean> R) {
        this.R = R;
    }

    public List<SBean> getS() {
        return S;
    }

    public void setS(List<SBean> S) {
        this.S = S;
    }

    public List<TBean> getT() {
        return T;
    }

    public void setT(List<TBean> T) {
        this.T = T;
    }

    public List<UBean> getU() {
        return U;
    }

    public void setU(List<UBean> U) {
        this.U = U;
    }

    public List<VBean> getV() {
        return V;
    }

    public void setV(List<VBean> V) {
        this.V = V;
    }

    public List<WBean> getW() {
        return W;
    }

    public void setW(List<WBean> W) {
        this.W = W;
    }

    public List<XBean> getX() {
        return X;
    }

    public void setX(List<XBean> X) {
        this.X = X;
    }

    public List<YBean> getY() {
        return Y;
    }

    public void setY(List<YBean> Y) {
        this.Y = Y;
    }

    public List<ZBean> getZ() {
        return Z;
    }

    public void setZ(List<ZBean> Z) {
        this.Z = Z;
    }

    /**
     * One city: name and code. ABean to ZBean are the same row under each letter.
     */
    public static class CityBean implements Serializable {

        /**
         * Common row for all 26 letter subclasses; code that only needs the name and code can work
         * with this type.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Both fields are text, and a new instance holds null in each until set.
         */
        private String cityName;
        /**
         * The code is text and is not parsed here, so leading zeros or any other form survive as
         * received.
         */
        private String cityCode;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
    }

    /**
     * ABean declares no members, so it behaves exactly as a CityBean. getA().get(0).getCityName()
     * works the same as the call on any other letter's list.
     */
    public static class ABean extends CityBean {}
    public static class BBean extends CityBean {}
    public static class CBean extends CityBean {}
    public static class DBean extends CityBean {}
    public static class EBean extends CityBean {}
    public static class FBean extends CityBean {}
    public static class GBean extends CityBean {}
    public static class HBean extends CityBean {}
    public static class IBean extends CityBean {}
    public static class JBean extends CityBean {}
    public static class KBean extends CityBean {}
    public static class LBean extends CityBean {}
    public static class MBean extends CityBean {}
    public static class NBean extends CityBean {}
    public static class OBean extends CityBean {}
    public static class PBean extends CityBean {}
    public static class QBean extends CityBean {}
    public static class RBean extends CityBean {}
    public static class SBean extends CityBean {}
    public static class TBean extends CityBean {}
    public static class UBean extends CityBean {}
    public static class VBean extends CityBean {}
    public static class WBean extends CityBean {}
    public static class XBean extends CityBean {}
    public static class YBean extends CityBean {}
    /**
     * Java generics are invariant, so getZ() is a List<ZBean> and not a List<CityBean>. A helper
     * that takes every letter's list must accept List<? extends CityBean>.
     */
    public static class ZBean extends CityBean {}
}
