/*
 * Holds one CipherState reference and, on each transform call, rewrites many of its integer fields
 * through a straight-line run of AND, AND-NOT, OR and XOR assignments, with no branches or loops.
 * Fields that are only read act as inputs. Fields assigned from other fields act as scratch words
 * that are reused again and again. Fields updated in the form x = expr ^ x fold a new value into
 * what they already held. Every operator here works on each bit position separately, so each bit
 * lane of the words runs the same network on its own. Statements depend on values written just
 * above them, so their order is part of the result, and a second call starts from whatever the
 * first one left in the state.
 */
package unnamed;

/**
 * Has no state of its own besides the CipherState reference. All work happens by assigning that
 * object's fields, so two transformers built on one CipherState act on the same words, and a call
 * through either one changes what the other sees next.
 */
final class RoundTransformer implements BlockTransform2
{

  /**
   * Stores the given reference without checking it; a null state is accepted here and fails with a
   * NullPointerException only at the first field access inside transform. Being private, it is
   * reached from inside this class, which the two-argument constructor does.
   */
  private RoundTransformer(CipherState state)
  {
    this.state = state;
  }

  // Runs one fixed boolean network over the shared state's words; the byte arrays are not read or written here.
  @Override
  public final void transform(byte[] input, byte[] output)
  {
    // Worked through one nibble: with T = 1100 and D = 1010, D & ~T is 0010, so the next line
    // flips only bit 1 of bT. bo is scratch here; its value is consumed by that XOR before bo is
    // overwritten two lines on.
    this.state.bo = state.D & ~state.T;
    this.state.bT = this.state.bo ^ this.state.bT;
    // bo becomes aZ ^ (ab | T). aZ is read several times before it is rewritten further down as L
    // | aZ, so every read up to that point uses the value aZ had on entry.
    this.state.bo = this.state.ab | this.state.T;
    this.state.bo = this.state.aZ ^ this.state.bo;
    // aK = T ^ D, 0110 in the running example, is kept untouched for a long stretch: it is next
    // read where the updated L is ORed into it, so any new write to aK between here and there
    // would change that later result.
    this.state.aK = this.state.T ^ this.state.D;
    this.state.bL = this.state.aK ^ this.state.ab;
    this.state.az = this.state.aK & ~this.state.ab;
    // bJ = T & D, 1000 in the running example. The pair below reduces to bJ & ab, since x ^ (x &
    // ~y) keeps exactly the bits of x that are also in y; with ab = 1111, bK stays 1000, and with
    // ab = 0000 it becomes 0000.
    this.state.bJ = this.state.T & this.state.D;
    this.state.bK = this.state.bJ & ~this.state.ab;
    this.state.bK = this.state.bJ ^ this.state.bK;
    // cd and bi both start from ab | bJ. cd is XORed with aZ at once, while bi keeps the plain OR
    // until L is ORed into it further down, so each copy is reshaped differently before it is
    // used.
    this.state.cd = this.state.ab | this.state.bJ;
    this.state.cd = this.state.aZ ^ this.state.cd;
    this.state.bi = this.state.ab | this.state.bJ;
    // D & ~bJ equals D & ~T, because bJ is D's overlap with T: with D = 1010 and T = 1100, ba is
    // 0010. ap then folds in ab and aZ the same way cd did above.
    this.state.ba = this.state.D & ~this.state.bJ;
    this.state.ap = this.state.ab | this.state.ba;
    this.state.ap = this.state.aZ ^ this.state.ap;
    // ci and bz both take the masked term bJ & ~ab, one XORed with T and one with D. With ab =
    // 0000 and the running values, ci is 1100 ^ 1000 = 0100 and bz is 1010 ^ 1000 = 0010.
    this.state.ci = this.state.bJ & ~this.state.ab;
    this.state.ci = this.state.T ^ this.state.ci;
    this.state.bz = this.state.bJ & ~this.state.ab;
    this.state.bz = this.state.D ^ this.state.bz;
    // aE and au are read here before this call assigns them, so the network takes their values
    // from the state on entry. The result is folded into h with XOR. h is then used as a mask many
    // times below and XOR-updated again near the end, so code between those two points sees the
    // intermediate h.
    this.state.aE = this.state.aE & ~this.state.I;
    this.state.aE = this.state.aV ^ this.state.aE;
    this.state.au = this.state.I | this.state.au;
    this.state.au = this.state.aW ^ this.state.au;
    this.state.au = this.state.Y & ~this.state.au;
    this.state.au = this.state.aE ^ this.state.au;
    this.state.h = this.state.au ^ this.state.h;
    // au is reused as scratch for c ^ (A & I). The XORs that follow chain through bD, av and aH
    // into z, so a change in au flips the same bit positions in all four accumulated words and
    // finally in z.
    this.state.au = this.state.A & this.state.I;
    this.state.au = this.state.c ^ this.state.au;
    this.state.bD = this.state.au ^ this.state.bD;
    this.state.av = this.state.bD ^ this.state.av;
    this.state.aH = this.state.av ^ this.state.aH;
    this.state.z = this.state.aH ^ this.state.z;
    // aH and av are recomputed from z and r. Their previous contents were already folded into the
    // chain above, so overwriting them here loses nothing that a later step reads.
    this.state.aH = this.state.r & ~this.state.z;
    this.state.av = this.state.z | this.state.r;
    // r ^ (z | r) equals z & ~r: with z = 0110 and r = 0011, z | r = 0111 and XOR with r gives
    // 0100. bD then becomes H & ~bD, keeping the H bits where that value is 0, and loses any bit
    // set in j.
    this.state.bD = this.state.z | this.state.r;
    this.state.bD = this.state.r ^ this.state.bD;
    this.state.bD = this.state.H & ~this.state.bD;
    this.state.bD = this.state.bD & ~this.state.j;
    this.state.bc = this.state.z | this.state.bc;
    // bn, bC and af form another XOR chain ending in af. af then serves as a mask with P, H and d
    // across the following block, and it is XOR-updated again much later.
    this.state.bn = this.state.bn & ~this.state.I;
    this.state.bn = this.state.bZ ^ this.state.bn;
    this.state.bC = this.state.bn ^ this.state.bC;
    this.state.af = this.state.bC ^ this.state.af;
    // bC is reused as af & P. bR then becomes af ^ ((bC ^ bR) | d), so in every bit where d is 1
    // it holds the complement of af.
    this.state.bC = this.state.af & this.state.P;
    this.state.bR = this.state.bC ^ this.state.bR;
    this.state.bR = this.state.bR | this.state.d;
    this.state.bR = this.state.af ^ this.state.bR;
    // H & bC XORed with bC leaves bC & ~H; with bC = 1100 and H = 1010 that is 0100. The result is
    // XORed into aY, which is then ORed with z.
    this.state.bn = this.state.H & this.state.bC;
    this.state.bn = this.state.bC ^ this.state.bn;
    this.state.aY = this.state.bn ^ this.state.aY;
    this.state.aY = this.state.z | this.state.aY;
    this.state.bn = this.state.P & ~this.state.bC;
    // bZ and au get the same value H & ~bn. au is narrowed by d at once, while bZ waits until ao
    // is XORed into it further on, so the two copies serve separate results.
    this.state.bZ = this.state.H & ~this.state.bn;
    this.state.au = this.state.H & ~this.state.bn;
    this.state.au = this.state.d & ~this.state.au;
    this.state.aE = this.state.bn ^ this.state.H;
    // aW is H & P & ~af, built in two steps; aV then keeps only the d bits outside aW.
    this.state.aW = this.state.P & ~this.state.af;
    this.state.aW = this.state.H & this.state.aW;
    this.state.aV = this.state.d & ~this.state.aW;
    // bp is XOR-updated with af, and that new value feeds aw before bp is overwritten with H & af,
    // so the order of these two bp assignments decides which value aw is built from.
    this.state.bp = this.state.af ^ this.state.bp;
    this.state.aw = this.state.bp | this.state.d;
    this.state.aw = this.state.z | this.state.aw;
    this.state.aw = this.state.bp ^ this.state.aw;
    this.state.aw = this.state.X | this.state.aw;
    this.state.bp = this.state.H & this.state.af;
    this.state.ae = this.state.bp & ~this.state.d;
    // bu first holds af & ~P, which is XORed into bY. bY's new value is read twice, here and later
    // when bZ is combined with it, with no write to bY in between.
    this.state.bu = this.state.af & ~this.state.P;
    this.state.bY = this.state.bu ^ this.state.bY;
    this.state.bu = this.state.d & this.state.bY;
    this.state.bu = this.state.z | this.state.bu;
    // bI = af | P feeds ao, au and aY in turn. aY now combines the z-gated term from above with
    // this one, and the aD chain below reads it.
    this.state.bI = this.state.af | this.state.P;
    this.state.ao = this.state.bI ^ this.state.ao;
    this.state.au = this.state.ao ^ this.state.au;
    this.state.aY = this.state.au ^ this.state.aY;
    this.state.aV = this.state.bI ^ this.state.aV;
    this.state.aV = this.state.aV & ~this.state.z;
    // ao is reused for af ^ P and is read by most groups up to the update of K. aD is narrowed
    // step by step by H, d, z and X, then XORed into bb.
    this.state.au = this.state.d & ~this.state.af;
    this.state.ao = this.state.af ^ this.state.P;
    this.state.aD = this.state.H & this.state.ao;
    this.state.aD = this.state.bn ^ this.state.aD;
    this.state.aD = this.state.d & ~this.state.aD;
    this.state.aD = this.state.bp ^ this.state.aD;
    this.state.aD = this.state.aD & ~this.state.z;
    this.state.aD = this.state.ae ^ this.state.aD;
    this.state.aD = this.state.X | this.state.aD;
    this.state.aD = this.state.aY ^ this.state.aD;
    this.state.bb = this.state.aD ^ this.state.bb;
    // bN ends as bN ^ ao ^ d; XOR is order-free, so the two lines amount to one three-way XOR.
    this.state.bN = this.state.ao ^ this.state.bN;
    this.state.bN = this.state.bN ^ this.state.d;
    // bZ is rebuilt three times from ao: first gated by ~d for bc, then by d for aV, then with H,
    // bC and d for bu. Each rebuild overwrites bZ only after the previous value has been consumed.
    this.state.bZ = this.state.ao ^ this.state.bZ;
    this.state.bZ = this.state.bZ & ~this.state.d;
    this.state.bZ = this.state.aE ^ this.state.bZ;
    this.state.bc = this.state.bZ ^ this.state.bc;
    this.state.bZ = this.state.d & this.state.ao;
    this.state.bZ = this.state.aE ^ this.state.bZ;
    this.state.aV = this.state.bZ ^ this.state.aV;
    this.state.bZ = this.state.H & this.state.ao;
    this.state.bZ = this.state.bC ^ this.state.bZ;
    this.state.bZ = this.state.bZ | this.state.d;
    this.state.bZ = this.state.bY ^ this.state.bZ;
    // bu is cleared wherever X is 1 before bc is XORed in, and the sum goes into a. a is later
    // used as a mask against ak, G, ac and other words.
    this.state.bu = this.state.bZ ^ this.state.bu;
    this.state.bu = this.state.bu & ~this.state.X;
    this.state.bu = this.state.bc ^ this.state.bu;
    this.state.a = this.state.bu ^ this.state.a;
    // bu is reused for the next accumulation, which reaches o through aw; o is assigned only here
    // in this method.
    this.state.bu = this.state.H & ~this.state.ao;
    this.state.bu = this.state.bI ^ this.state.bu;
    this.state.bu = this.state.bu | this.state.d;
    this.state.bu = this.state.aW ^ this.state.bu;
    this.state.bu = this.state.bu & ~this.state.z;
    this.state.bu = this.state.bN ^ this.state.bu;
    this.state.aw = this.state.bu ^ this.state.aw;
    this.state.o = this.state.aw ^ this.state.o;
    // bO is XOR-updated with ao and then decides au together with z, bR, X and aV; au ends in K.
    // Right after, au is reset to g | K, and that value is left unread and unwritten until it is
    // combined with ah in the S block further down.
    this.state.bO = this.state.ao ^ this.state.bO;
    this.state.au = this.state.bO ^ this.state.au;
    this.state.au = this.state.z | this.state.au;
    this.state.au = this.state.bR ^ this.state.au;
    this.state.au = this.state.au | this.state.X;
    this.state.au = this.state.aV ^ this.state.au;
    this.state.K = this.state.au ^ this.state.K;
    this.state.au = this.state.g | this.state.K;
    // ah and then W are XOR-updated from s and bA. W then gates as, bU, bB, aP, bd, bh and bl; bU,
    // bB and bd are set aside here and finished only far below, after other words have changed.
    this.state.ah = this.state.bA | this.state.ah;
    this.state.ah = this.state.s ^ this.state.ah;
    this.state.W = this.state.ah ^ this.state.W;
    this.state.as = this.state.as & this.state.W;
    this.state.as = this.state.bt ^ this.state.as;
    this.state.bU = this.state.W & ~this.state.bU;
    this.state.bU = this.state.bs ^ this.state.bU;
    this.state.bU = this.state.bU & ~this.state.aI;
    this.state.bB = this.state.W & ~this.state.bB;
    this.state.bB = this.state.bX ^ this.state.bB;
    this.state.aP = this.state.W & ~this.state.aP;
    this.state.aP = this.state.bk ^ this.state.aP;
    this.state.aP = this.state.aI | this.state.aP;
    this.state.aP = this.state.as ^ this.state.aP;
    // L is XOR-updated here and becomes the main mask for the next stretch, where bL, cb, bi, cd,
    // bo, cc, bK, aZ, ap and bQ each take one step with it.
    this.state.L = this.state.aP ^ this.state.L;
    this.state.aP = this.state.L | this.state.aZ;
    this.state.aP = this.state.cb ^ this.state.aP;
    this.state.aP = this.state.h & ~this.state.aP;
    this.state.bL = this.state.bL ^ this.state.L;
    this.state.cb = this.state.L & ~this.state.bQ;
    this.state.cb = this.state.bK ^ this.state.cb;
    // cb ^ (cb & h) is cb & ~h, and as then keeps the aj bits that are 0 there. With cb = 0110 and
    // h = 0011, cb & h = 0010 and as is 0100 before the aj step.
    this.state.as = this.state.cb & this.state.h;
    this.state.as = this.state.cb ^ this.state.as;
    this.state.as = this.state.aj & ~this.state.as;
    this.state.bi = this.state.L | this.state.bi;
    this.state.bi = this.state.az ^ this.state.bi;
    this.state.bi = this.state.h & this.state.bi;
    this.state.cd = this.state.cd & ~this.state.L;
    this.state.cd = this.state.aL ^ this.state.cd;
    this.state.cd = this.state.h & ~this.state.cd;
    this.state.bo = this.state.L & ~this.state.bo;
    this.state.bo = this.state.bQ ^ this.state.bo;
    this.state.cd = this.state.bo ^ this.state.cd;
    this.state.cc = this.state.cc & ~this.state.L;
    this.state.cc = this.state.ab ^ this.state.cc;
    this.state.aP = this.state.cc ^ this.state.aP;
    this.state.aP = this.state.aj & this.state.aP;
    this.state.bK = this.state.bK & ~this.state.L;
    this.state.bK = this.state.bJ ^ this.state.bK;
    this.state.bK = this.state.h & ~this.state.bK;
    this.state.bK = this.state.bL ^ this.state.bK;
    this.state.aP = this.state.bK ^ this.state.aP;
    this.state.c = this.state.aP ^ this.state.c;
    // c was just XOR-updated from aP, and the words here are all set from bF and the new c: aP, bK
    // and cc hold bF | c, bL holds bF & ~c, and bo reduces to c & ~bF. With bF = 1100 and c = 1010
    // these are 1110, 0100 and 0010.
    this.state.aP = this.state.bF | this.state.c;
    this.state.bK = this.state.bF | this.state.c;
    this.state.bL = this.state.bF & ~this.state.c;
    this.state.cc = this.state.bF | this.state.c;
    this.state.bo = this.state.c | this.state.bF;
    this.state.bo = this.state.bF ^ this.state.bo;
    this.state.aZ = this.state.L | this.state.aZ;
    this.state.aZ = this.state.bT ^ this.state.aZ;
    this.state.ap = this.state.L | this.state.ap;
    this.state.ap = this.state.bQ ^ this.state.ap;
    this.state.bi = this.state.ap ^ this.state.bi;
    this.state.ap = this.state.v & ~this.state.L;
    this.state.bQ = this.state.bQ & ~this.state.L;
    this.state.bQ = this.state.ci ^ this.state.bQ;
    // ci = L | f has two uses. bT and aL both take v & ci first, and then ci is narrowed to (L |
    // f) & ~f, which is L & ~f. bT is XORed with the narrowed ci, so its v-gated copy has to be
    // taken before the narrowing.
    this.state.ci = this.state.L | this.state.f;
    this.state.bT = this.state.v & this.state.ci;
    this.state.aL = this.state.v & this.state.ci;
    this.state.ci = this.state.ci & ~this.state.f;
    this.state.bT = this.state.ci ^ this.state.bT;
    this.state.bT = this.state.D & ~this.state.bT;
    // ci, cb and bk are rebuilt from v, L and f. aL, cb, bX, bq, bs and ci then pass through gates
    // of D and aG before reaching aX, aS and the updates of aa, ak and I.
    this.state.ci = this.state.v & ~this.state.L;
    this.state.cb = this.state.v & this.state.L;
    this.state.bk = this.state.f & ~this.state.L;
    this.state.aL = this.state.bk ^ this.state.aL;
    this.state.aX = this.state.aL ^ this.state.aX;
    this.state.aX = this.state.aG & this.state.aX;
    this.state.bk = this.state.v & this.state.bk;
    this.state.bk = this.state.f ^ this.state.bk;
    this.state.aL = this.state.L & this.state.f;
    this.state.cb = this.state.aL ^ this.state.cb;
    this.state.cb = this.state.D & ~this.state.cb;
    this.state.cb = this.state.bk ^ this.state.cb;
    this.state.bX = this.state.v & this.state.aL;
    this.state.bX = this.state.D & ~this.state.bX;
    this.state.bX = this.state.bq ^ this.state.bX;
    this.state.aX = this.state.bX ^ this.state.aX;
    // bX must read aX before the next line narrows aX to br & aX; swapping the two would change
    // bX. With aX = 0110 and br = 0011, bX is 0111 and aX becomes 0010.
    this.state.bX = this.state.aX | this.state.br;
    this.state.aX = this.state.br & this.state.aX;
    this.state.bq = this.state.v & ~this.state.aL;
    this.state.bq = this.state.D & ~this.state.bq;
    this.state.bs = this.state.v & ~this.state.aL;
    this.state.bs = this.state.L ^ this.state.bs;
    this.state.aS = this.state.bs ^ this.state.aS;
    this.state.aS = this.state.aG & ~this.state.aS;
    this.state.ci = this.state.aL ^ this.state.ci;
    this.state.bs = this.state.D & this.state.ci;
    this.state.bs = this.state.bk ^ this.state.bs;
    this.state.bs = this.state.aG & ~this.state.bs;
    this.state.ci = this.state.D & this.state.ci;
    this.state.aL = this.state.f & ~this.state.aL;
    this.state.ap = this.state.aL ^ this.state.ap;
    this.state.ci = this.state.ap ^ this.state.ci;
    this.state.ci = this.state.aG & ~this.state.ci;
    this.state.ci = this.state.cb ^ this.state.ci;
    // aL flows through bT into aS. bT is then XORed with W and keeps that value, with no further
    // writes, through the long y and G blocks below, where it is used as a mask many times.
    this.state.aL = this.state.v & ~this.state.aL;
    this.state.aL = this.state.L ^ this.state.aL;
    this.state.bT = this.state.aL ^ this.state.bT;
    this.state.aS = this.state.bT ^ this.state.aS;
    this.state.bT = this.state.aS | this.state.br;
    this.state.bT = this.state.ci ^ this.state.bT;
    this.state.bT = this.state.bT ^ this.state.W;
    this.state.cc = this.state.bT & ~this.state.cc;
    this.state.aS = this.state.br & this.state.aS;
    this.state.aS = this.state.ci ^ this.state.aS;
    this.state.I = this.state.aS ^ this.state.I;
    this.state.aS = this.state.bo & ~this.state.I;
    this.state.bq = this.state.aL ^ this.state.bq;
    this.state.bs = this.state.bq ^ this.state.bs;
    this.state.aX = this.state.bs ^ this.state.aX;
    // aa and ak are XOR-updated from aX and bX. bX then ends as (ak & ~a) ^ a, which equals ak |
    // a, and bs is ak & a.
    this.state.aa = this.state.aX ^ this.state.aa;
    this.state.bX = this.state.bs ^ this.state.bX;
    this.state.ak = this.state.bX ^ this.state.ak;
    this.state.bX = this.state.ak & ~this.state.a;
    this.state.bX = this.state.a ^ this.state.bX;
    this.state.bs = this.state.ak & this.state.a;
    // aK, held since near the top, now takes L and bz, is masked against h, XORed with bQ, and
    // lands in w through as.
    this.state.aK = this.state.L | this.state.aK;
    this.state.aK = this.state.bz ^ this.state.aK;
    this.state.aK = this.state.h & ~this.state.aK;
    this.state.aK = this.state.bQ ^ this.state.aK;
    this.state.as = this.state.aK ^ this.state.as;
    this.state.w = this.state.as ^ this.state.w;
    // aU takes L, az, h, ba, aj and bi in turn and ends in e; the next block then splits e and u
    // into their truth-table pieces.
    this.state.aU = this.state.L | this.state.aU;
    this.state.aU = this.state.az ^ this.state.aU;
    this.state.aU = this.state.h & ~this.state.aU;
    this.state.aU = this.state.ba ^ this.state.aU;
    this.state.aU = this.state.aj & ~this.state.aU;
    this.state.aU = this.state.bi ^ this.state.aU;
    this.state.e = this.state.aU ^ this.state.e;
    // With e = 1100 and u = 1010: aU = e & u = 1000, bi = u & ~e = 0010, ba = e & ~u = 0100, as =
    // 0010, bQ = 0110, bz = 1110, and aX = bz & ~u = 0100, the same as ba. az and aK further mask
    // ba and as with K.
    this.state.aU = this.state.e & this.state.u;
    this.state.bi = this.state.u & ~this.state.aU;
    this.state.ba = this.state.e & ~this.state.u;
    this.state.az = this.state.ba & ~this.state.K;
    this.state.as = this.state.u & ~this.state.e;
    this.state.aK = this.state.K & this.state.as;
    this.state.bQ = this.state.e ^ this.state.u;
    this.state.bz = this.state.u | this.state.e;
    this.state.aX = this.state.bz & ~this.state.u;
    // bJ, last set to T & D near the top, now takes L and bj, is gated by h and aj, and is XORed
    // into q.
    this.state.bJ = this.state.L | this.state.bJ;
    this.state.bJ = this.state.bj ^ this.state.bJ;
    this.state.bJ = this.state.bJ & this.state.h;
    this.state.bJ = this.state.aZ ^ this.state.bJ;
    this.state.bJ = this.state.bJ & this.state.aj;
    this.state.bJ = this.state.cd ^ this.state.bJ;
    this.state.q = this.state.bJ ^ this.state.q;
    this.state.bd = this.state.W & ~this.state.bd;
    this.state.bd = this.state.n ^ this.state.bd;
    this.state.bd = this.state.aI | this.state.bd;
    // p is XOR-updated from bh and the bU set aside after the W step. p, N, F and aj then build
    // the words that reach at, aB, ce and G.
    this.state.bh = this.state.W & this.state.bh;
    this.state.bh = this.state.bg ^ this.state.bh;
    this.state.bU = this.state.bh ^ this.state.bU;
    this.state.p = this.state.bU ^ this.state.p;
    this.state.bU = this.state.p ^ this.state.N;
    this.state.bh = this.state.bU & this.state.F;
    this.state.bh = this.state.bV ^ this.state.bh;
    this.state.at = this.state.bh ^ this.state.at;
    // bh = p & ~aj is the base for bV, bg and n. bh is widened with N at the end of this group,
    // only after bg and n have read the narrow form.
    this.state.bh = this.state.p & ~this.state.aj;
    this.state.bV = this.state.aj | this.state.bh;
    this.state.bV = this.state.bV & ~this.state.N;
    this.state.bg = this.state.bh & ~this.state.N;
    this.state.bg = this.state.bh ^ this.state.bg;
    this.state.bg = this.state.bg & this.state.F;
    this.state.n = this.state.bh ^ this.state.N;
    this.state.n = this.state.F & this.state.n;
    this.state.bh = this.state.N | this.state.bh;
    this.state.bJ = this.state.p ^ this.state.aj;
    this.state.bG = this.state.bJ ^ this.state.bG;
    // cd is computed as p & ~N twice in a row for two results: the first copy goes into aq, and
    // the second is XORed with bJ, gated by F, and ORed with x.
    this.state.cd = this.state.p & ~this.state.N;
    this.state.aq = this.state.cd ^ this.state.aq;
    this.state.aq = this.state.aq & ~this.state.x;
    this.state.cd = this.state.p & ~this.state.N;
    this.state.cd = this.state.bJ ^ this.state.cd;
    this.state.cd = this.state.cd & this.state.F;
    this.state.cd = this.state.bV ^ this.state.cd;
    this.state.cd = this.state.x | this.state.cd;
    this.state.bV = this.state.p | this.state.aj;
    this.state.aZ = this.state.F & ~this.state.bV;
    this.state.aZ = this.state.bU ^ this.state.aZ;
    this.state.aB = this.state.aZ ^ this.state.aB;
    this.state.bV = this.state.N | this.state.bV;
    this.state.bV = this.state.p ^ this.state.bV;
    // aZ = aj & ~p, and bU = aj & ~aZ, which equals aj & p. With aj = 1110 and p = 1010, aZ is
    // 0100 and bU is 1010.
    this.state.aZ = this.state.aj & ~this.state.p;
    this.state.bU = this.state.aj & ~this.state.aZ;
    this.state.bU = this.state.N | this.state.bU;
    this.state.bU = this.state.aZ ^ this.state.bU;
    this.state.bU = this.state.F & this.state.bU;
    this.state.bU = this.state.bJ ^ this.state.bU;
    this.state.ce = this.state.bU ^ this.state.ce;
    this.state.ay = this.state.aZ ^ this.state.ay;
    this.state.ay = this.state.ay & ~this.state.x;
    this.state.ay = this.state.bg ^ this.state.ay;
    this.state.ay = this.state.h & ~this.state.ay;
    this.state.ay = this.state.aB ^ this.state.ay;
    this.state.G = this.state.ay ^ this.state.G;
    // G is split against q: ay = G & ~q, aB = G & q, bU = G & q, bj = q | G, bq = q & ~G, aL = q |
    // G, and ci = q ^ G. With G = 1100 and q = 1010 these are 0100, 1000, 1000, 1110, 0010, 1110
    // and 0110; bg, bJ and cb fold in a.
    this.state.ay = this.state.G & ~this.state.q;
    this.state.aB = this.state.G & ~this.state.ay;
    this.state.bg = this.state.a | this.state.G;
    this.state.bU = this.state.G & this.state.q;
    this.state.bJ = this.state.bU & this.state.a;
    this.state.bj = this.state.q | this.state.G;
    this.state.bq = this.state.q & ~this.state.G;
    this.state.aL = this.state.bq | this.state.G;
    this.state.ci = this.state.q ^ this.state.G;
    this.state.cb = this.state.a | this.state.ci;
    // n takes aZ, now N | aZ, and flows through bM, gated by h, into Y.
    this.state.aZ = this.state.N | this.state.aZ;
    this.state.n = this.state.aZ ^ this.state.n;
    this.state.bM = this.state.n ^ this.state.bM;
    this.state.bM = this.state.h & this.state.bM;
    this.state.bM = this.state.ce ^ this.state.bM;
    this.state.Y = this.state.bM ^ this.state.Y;
    // bM = p & aj starts the C update through bh, by and aQ. After C changes, the next lines split
    // C against g and K, and ce and by both receive g & ~C & ~K.
    this.state.bM = this.state.p & this.state.aj;
    this.state.bh = this.state.bM ^ this.state.bh;
    this.state.bh = this.state.F | this.state.bh;
    this.state.bh = this.state.by ^ this.state.bh;
    this.state.aQ = this.state.bh ^ this.state.aQ;
    this.state.aQ = this.state.aQ & this.state.h;
    this.state.aQ = this.state.at ^ this.state.aQ;
    this.state.C = this.state.aQ ^ this.state.C;
    this.state.aQ = this.state.C | this.state.g;
    this.state.aQ = this.state.K & ~this.state.aQ;
    this.state.at = this.state.C | this.state.K;
    this.state.bh = this.state.C | this.state.g;
    this.state.by = this.state.g & ~this.state.C;
    this.state.ce = this.state.by & ~this.state.K;
    this.state.by = this.state.by & ~this.state.K;
    this.state.n = this.state.g & ~this.state.C;
    // bM is narrowed by N and used twice: its F-gated copy reaches aq, and F & ~bM reaches cd.
    // Both merge into aq, which is XORed into ac.
    this.state.bM = this.state.bM & ~this.state.N;
    this.state.aZ = this.state.bM & this.state.F;
    this.state.aZ = this.state.bG ^ this.state.aZ;
    this.state.aq = this.state.aZ ^ this.state.aq;
    this.state.aq = this.state.h & ~this.state.aq;
    this.state.bM = this.state.F & ~this.state.bM;
    this.state.bM = this.state.bV ^ this.state.bM;
    this.state.cd = this.state.bM ^ this.state.cd;
    this.state.aq = this.state.cd ^ this.state.aq;
    this.state.ac = this.state.aq ^ this.state.ac;
    this.state.aq = this.state.ac & ~this.state.a;
    // bl takes W and aR, and bd, set aside since the W step, is finished and XORed into t. t then
    // gates many words up to the Q, M and y updates.
    this.state.bl = this.state.W & ~this.state.bl;
    this.state.bl = this.state.aR ^ this.state.bl;
    this.state.bd = this.state.bl ^ this.state.bd;
    this.state.t = this.state.bd ^ this.state.t;
    // This group builds terms of t, l, d, J, aN, aO, bm and bE, each gated by af and B before the
    // XOR updates of Q, M and y. Several words, such as aZ and bm, are rebuilt more than once,
    // each time after the earlier value has been consumed.
    this.state.bd = this.state.d & ~this.state.t;
    this.state.bd = this.state.bE ^ this.state.bd;
    this.state.bd = this.state.bd & ~this.state.l;
    this.state.cg = this.state.t | this.state.cg;
    this.state.cg = this.state.aN ^ this.state.cg;
    this.state.cg = this.state.cg ^ this.state.l;
    this.state.bl = this.state.aO & ~this.state.t;
    this.state.bl = this.state.bm ^ this.state.bl;
    this.state.aR = this.state.t | this.state.aN;
    this.state.aR = this.state.d ^ this.state.aR;
    this.state.be = this.state.aR ^ this.state.be;
    this.state.aR = this.state.J & ~this.state.t;
    this.state.aR = this.state.aO ^ this.state.aR;
    this.state.aR = this.state.aR & this.state.l;
    this.state.cd = this.state.t | this.state.J;
    this.state.cd = this.state.aN ^ this.state.cd;
    this.state.cd = this.state.l | this.state.cd;
    this.state.bM = this.state.t | this.state.J;
    this.state.bV = this.state.bm ^ this.state.t;
    this.state.bV = this.state.l & ~this.state.bV;
    this.state.bV = this.state.bM ^ this.state.bV;
    this.state.bV = this.state.af | this.state.bV;
    this.state.bM = this.state.d & ~this.state.t;
    this.state.bM = this.state.l | this.state.bM;
    // bE & ~t XORed with bE equals bE & t; with bE = 0110 and t = 0011, bE & ~t is 0100 and the
    // result is 0010.
    this.state.aZ = this.state.bE & ~this.state.t;
    this.state.aZ = this.state.bE ^ this.state.aZ;
    this.state.bw = this.state.aZ ^ this.state.bw;
    this.state.bw = this.state.af | this.state.bw;
    this.state.bd = this.state.aZ ^ this.state.bd;
    this.state.bd = this.state.af | this.state.bd;
    this.state.aR = this.state.aZ ^ this.state.aR;
    this.state.aR = this.state.aR & ~this.state.af;
    this.state.aR = this.state.t ^ this.state.aR;
    this.state.aR = this.state.B & ~this.state.aR;
    this.state.cf = this.state.aZ ^ this.state.cf;
    this.state.aZ = this.state.l | this.state.t;
    this.state.bV = this.state.aZ ^ this.state.bV;
    this.state.bV = this.state.B & ~this.state.bV;
    this.state.aZ = this.state.bm & ~this.state.t;
    this.state.aZ = this.state.J ^ this.state.aZ;
    this.state.aZ = this.state.aZ & this.state.l;
    this.state.aZ = this.state.J ^ this.state.aZ;
    this.state.aZ = this.state.af | this.state.aZ;
    this.state.bG = this.state.t | this.state.aN;
    this.state.bE = this.state.bE & ~this.state.t;
    this.state.bE = this.state.aO ^ this.state.bE;
    this.state.ax = this.state.bE ^ this.state.ax;
    this.state.ax = this.state.ax & ~this.state.af;
    this.state.ax = this.state.cg ^ this.state.ax;
    this.state.cg = this.state.bv & ~this.state.t;
    this.state.cg = this.state.d ^ this.state.cg;
    this.state.cg = this.state.cg & this.state.l;
    this.state.cg = this.state.bG ^ this.state.cg;
    this.state.bw = this.state.cg ^ this.state.bw;
    this.state.bm = this.state.bm & ~this.state.t;
    this.state.bm = this.state.aN ^ this.state.bm;
    this.state.aN = this.state.l & ~this.state.bm;
    this.state.aN = this.state.bl ^ this.state.aN;
    this.state.aZ = this.state.aN ^ this.state.aZ;
    this.state.bV = this.state.aZ ^ this.state.bV;
    // Q is XOR-updated here and M four lines later. Neither is assigned again in this method; both
    // are only read below.
    this.state.Q = this.state.bV ^ this.state.Q;
    this.state.bM = this.state.bm ^ this.state.bM;
    this.state.bd = this.state.bM ^ this.state.bd;
    this.state.aR = this.state.bd ^ this.state.aR;
    this.state.M = this.state.aR ^ this.state.M;
    // ch becomes bv ^ (t | ch). It is used at once for cd and read again in the aJ step further
    // down, before ch is reassigned.
    this.state.ch = this.state.t | this.state.ch;
    this.state.ch = this.state.bv ^ this.state.ch;
    this.state.cd = this.state.ch ^ this.state.cd;
    this.state.cd = this.state.cd & ~this.state.af;
    this.state.cd = this.state.cf ^ this.state.cd;
    this.state.cd = this.state.B & ~this.state.cd;
    this.state.cd = this.state.bw ^ this.state.cd;
    // y is XOR-updated and then split against c, bF, bT and G. cd = c | y is consumed by aP,
    // widened by bF and bT, then combined with aL, G and aZ, so cd carries several different
    // values in this block.
    this.state.y = this.state.cd ^ this.state.y;
    this.state.cd = this.state.c | this.state.y;
    this.state.aP = this.state.cd ^ this.state.aP;
    this.state.cc = this.state.aP ^ this.state.cc;
    this.state.cc = this.state.G & ~this.state.cc;
    this.state.cd = this.state.bF | this.state.cd;
    this.state.cd = this.state.bT | this.state.cd;
    this.state.aL = this.state.y & this.state.aL;
    this.state.aL = this.state.G ^ this.state.aL;
    this.state.bw = this.state.bF | this.state.y;
    this.state.cf = this.state.y & this.state.bq;
    // bv = c ^ y is the base for aR, bd, bM and bm. With c = 1010 and y = 0110, bv is 1100, and bv
    // & ~bF with bF = 0100 gives 1000.
    this.state.bv = this.state.c ^ this.state.y;
    this.state.aR = this.state.bT | this.state.bv;
    this.state.bd = this.state.bv & ~this.state.bF;
    this.state.bd = this.state.c ^ this.state.bd;
    this.state.bM = this.state.bv ^ this.state.bF;
    this.state.bm = this.state.bv & ~this.state.bF;
    this.state.bV = this.state.y & this.state.G;
    this.state.bV = this.state.a | this.state.bV;
    this.state.bV = this.state.aL ^ this.state.bV;
    // aL is reused for c & ~y; the G-dependent value it held was already consumed into bV just
    // above.
    this.state.aL = this.state.c & ~this.state.y;
    this.state.aZ = this.state.aL & ~this.state.bF;
    this.state.aZ = this.state.aZ & ~this.state.bT;
    this.state.cd = this.state.aL ^ this.state.cd;
    this.state.cd = this.state.G & ~this.state.cd;
    this.state.aN = this.state.aL | this.state.y;
    this.state.bl = this.state.aN ^ this.state.bF;
    this.state.aZ = this.state.bl ^ this.state.aZ;
    this.state.aL = this.state.aL & ~this.state.bT;
    this.state.aL = this.state.aP ^ this.state.aL;
    this.state.aL = this.state.G & this.state.aL;
    this.state.aL = this.state.aZ ^ this.state.aL;
    // aZ = y & c starts the aP, bl and aR chain. bl ends as aZ & bF, since aZ ^ (aZ & ~bF) keeps
    // the bits of aZ that are also in bF.
    this.state.aZ = this.state.y & this.state.c;
    this.state.aP = this.state.aZ & ~this.state.bT;
    this.state.aP = this.state.bd ^ this.state.aP;
    this.state.aP = this.state.G & ~this.state.aP;
    this.state.bl = this.state.aZ & ~this.state.bF;
    this.state.bl = this.state.aZ ^ this.state.bl;
    this.state.aR = this.state.bl ^ this.state.aR;
    this.state.aR = this.state.G & ~this.state.aR;
    this.state.bl = this.state.bl & ~this.state.bT;
    this.state.bl = this.state.bw ^ this.state.bl;
    this.state.aP = this.state.bl ^ this.state.aP;
    this.state.aZ = this.state.bT | this.state.aZ;
    this.state.aZ = this.state.bM ^ this.state.aZ;
    this.state.cd = this.state.aZ ^ this.state.cd;
    this.state.aZ = this.state.ci ^ this.state.y;
    this.state.bM = this.state.y & ~this.state.bq;
    this.state.bM = this.state.bU ^ this.state.bM;
    this.state.bl = this.state.y & this.state.bU;
    this.state.cb = this.state.bl ^ this.state.cb;
    this.state.bl = this.state.y & ~this.state.bF;
    // bK still holds bF | c from the c block and is reset here to y ^ bK; bw then keeps the bT
    // bits outside it.
    this.state.bK = this.state.y ^ this.state.bK;
    this.state.bw = this.state.bT & ~this.state.bK;
    this.state.bw = this.state.bd ^ this.state.bw;
    this.state.aR = this.state.bw ^ this.state.aR;
    this.state.bw = this.state.y & ~this.state.ci;
    this.state.bw = this.state.ci ^ this.state.bw;
    this.state.bj = this.state.y & ~this.state.bj;
    this.state.bj = this.state.bq ^ this.state.bj;
    // bd = y & ~c, and cg = y & ~bd, which equals y & c. These feed bG, bm, bl and a second bK.
    // The last group finishes bd itself and XORs it with G.
    this.state.bd = this.state.y & ~this.state.c;
    this.state.cg = this.state.y & ~this.state.bd;
    this.state.bG = this.state.bF | this.state.cg;
    this.state.bG = this.state.bv ^ this.state.bG;
    this.state.bG = this.state.bG & ~this.state.bT;
    this.state.bG = this.state.bK ^ this.state.bG;
    this.state.cc = this.state.bG ^ this.state.cc;
    this.state.bm = this.state.cg ^ this.state.bm;
    this.state.bl = this.state.cg ^ this.state.bl;
    this.state.cg = this.state.bd & ~this.state.bF;
    this.state.cg = this.state.bd ^ this.state.cg;
    this.state.bG = this.state.G & ~this.state.cg;
    this.state.bK = this.state.bF | this.state.bd;
    this.state.bK = this.state.bd ^ this.state.bK;
    this.state.bK = this.state.bT & ~this.state.bK;
    this.state.bK = this.state.bv ^ this.state.bK;
    this.state.bG = this.state.bK ^ this.state.bG;
    this.state.bK = this.state.bT | this.state.bd;
    this.state.bK = this.state.bl ^ this.state.bK;
    this.state.bK = this.state.G & this.state.bK;
    this.state.bK = this.state.cg ^ this.state.bK;
    this.state.bd = this.state.bF | this.state.bd;
    this.state.bd = this.state.aN ^ this.state.bd;
    this.state.bd = this.state.bT | this.state.bd;
    this.state.bd = this.state.bm ^ this.state.bd;
    this.state.bd = this.state.bd ^ this.state.G;
    // bm, aN, bj, aB, cf, ci, ay, bM, bq and bU are rebuilt from y, G, a and the earlier G and q
    // masks. They are held until i is updated further down, where most of them are gated by i.
    this.state.bm = this.state.y & ~this.state.ay;
    this.state.bm = this.state.aB ^ this.state.bm;
    this.state.aN = this.state.a | this.state.bm;
    this.state.aN = this.state.bj ^ this.state.aN;
    this.state.bm = this.state.a | this.state.bm;
    this.state.bm = this.state.ay ^ this.state.bm;
    this.state.bj = this.state.y & ~this.state.G;
    this.state.bj = this.state.bq ^ this.state.bj;
    this.state.bj = this.state.a | this.state.bj;
    this.state.bj = this.state.bM ^ this.state.bj;
    this.state.aB = this.state.y & ~this.state.aB;
    this.state.aB = this.state.ci ^ this.state.aB;
    this.state.aB = this.state.a | this.state.aB;
    this.state.aB = this.state.cf ^ this.state.aB;
    this.state.cf = this.state.y & ~this.state.G;
    this.state.cf = this.state.G ^ this.state.cf;
    this.state.ci = this.state.cf & ~this.state.a;
    this.state.ci = this.state.y ^ this.state.ci;
    this.state.cf = this.state.a | this.state.cf;
    this.state.ay = this.state.y & this.state.ay;
    this.state.ay = this.state.G ^ this.state.ay;
    this.state.cf = this.state.ay ^ this.state.cf;
    this.state.bM = this.state.a | this.state.ay;
    this.state.bM = this.state.aZ ^ this.state.bM;
    this.state.bq = this.state.y & ~this.state.G;
    this.state.bq = this.state.a | this.state.bq;
    this.state.bq = this.state.bw ^ this.state.bq;
    this.state.bU = this.state.y & this.state.bU;
    this.state.bU = this.state.q ^ this.state.bU;
    this.state.bU = this.state.a & this.state.bU;
    this.state.bU = this.state.aZ ^ this.state.bU;
    // aJ takes ch, af, be, B and ax to reach S. The lines after it split S and g: aJ = S & ~g, ax
    // = g & ~S, aZ = S ^ g, cg = S & g, and ap = g | S; with S = 1100 and g = 1010 these are 0100,
    // 0010, 0110, 1000 and 1110.
    this.state.aJ = this.state.ch ^ this.state.aJ;
    this.state.aJ = this.state.af | this.state.aJ;
    this.state.aJ = this.state.be ^ this.state.aJ;
    this.state.aJ = this.state.aJ & this.state.B;
    this.state.aJ = this.state.ax ^ this.state.aJ;
    this.state.S = this.state.aJ ^ this.state.S;
    this.state.aJ = this.state.S & ~this.state.g;
    this.state.ax = this.state.g & ~this.state.S;
    this.state.be = this.state.ax & ~this.state.C;
    this.state.be = this.state.ax ^ this.state.be;
    this.state.be = this.state.be & ~this.state.K;
    this.state.ax = this.state.ax & ~this.state.C;
    this.state.ax = this.state.aJ ^ this.state.ax;
    // ch and ax get the same K-masked value. ch is later XORed with aJ and ax with bh, so the two
    // copies diverge.
    this.state.ch = this.state.ax & ~this.state.K;
    this.state.ax = this.state.ax & ~this.state.K;
    this.state.aZ = this.state.S ^ this.state.g;
    this.state.bw = this.state.aZ & ~this.state.C;
    this.state.cg = this.state.S & this.state.g;
    this.state.bl = this.state.g & ~this.state.cg;
    this.state.at = this.state.bl ^ this.state.at;
    this.state.bv = this.state.C | this.state.bl;
    this.state.bv = this.state.aJ ^ this.state.bv;
    this.state.bv = this.state.bv ^ this.state.K;
    this.state.bh = this.state.bl ^ this.state.bh;
    this.state.bE = this.state.bh & ~this.state.K;
    this.state.ax = this.state.bh ^ this.state.ax;
    this.state.n = this.state.cg ^ this.state.n;
    this.state.ce = this.state.n ^ this.state.ce;
    this.state.aO = this.state.cg & ~this.state.C;
    this.state.aO = this.state.aO & ~this.state.K;
    this.state.aO = this.state.bl ^ this.state.aO;
    this.state.bl = this.state.C | this.state.cg;
    this.state.ap = this.state.g | this.state.S;
    this.state.bk = this.state.ap & ~this.state.C;
    this.state.bt = this.state.C | this.state.ap;
    this.state.bt = this.state.ap ^ this.state.bt;
    this.state.bt = this.state.bt ^ this.state.K;
    this.state.ah = this.state.C | this.state.ap;
    this.state.ah = this.state.aJ ^ this.state.ah;
    // au here reads the g | K value set right after the K update, which is where that value is
    // finally used.
    this.state.au = this.state.ah ^ this.state.au;
    this.state.ah = this.state.ap & ~this.state.C;
    this.state.ah = this.state.cg ^ this.state.ah;
    this.state.ah = this.state.ah & ~this.state.K;
    this.state.aJ = this.state.ap & ~this.state.g;
    this.state.ch = this.state.aJ ^ this.state.ch;
    this.state.bw = this.state.aJ ^ this.state.bw;
    this.state.by = this.state.bw ^ this.state.by;
    this.state.bw = this.state.K & ~this.state.bw;
    this.state.bw = this.state.bh ^ this.state.bw;
    this.state.bh = this.state.C | this.state.aJ;
    this.state.bh = this.state.cg ^ this.state.bh;
    this.state.bE = this.state.bh ^ this.state.bE;
    this.state.bk = this.state.aJ ^ this.state.bk;
    this.state.bk = this.state.K | this.state.bk;
    this.state.bk = this.state.n ^ this.state.bk;
    this.state.ap = this.state.C | this.state.ap;
    this.state.ap = this.state.aZ ^ this.state.ap;
    this.state.ah = this.state.ap ^ this.state.ah;
    // aA and ar are read here before this call assigns them a few lines down, so they enter from
    // the state on entry. The result reaches b through aI.
    this.state.W = this.state.aA & this.state.W;
    this.state.W = this.state.ar ^ this.state.W;
    this.state.aI = this.state.W | this.state.aI;
    this.state.aI = this.state.bB ^ this.state.aI;
    this.state.b = this.state.aI ^ this.state.b;
    // aI = r & b, and bB = r & ~aI reduces to r & ~b; with r = 0110 and b = 0011 these are 0010
    // and 0100.
    this.state.aI = this.state.r & this.state.b;
    this.state.bB = this.state.r & ~this.state.aI;
    this.state.bB = this.state.z | this.state.bB;
    this.state.bB = this.state.H & this.state.bB;
    // av, still z | r from the start, now takes aI and H on its way into bD, which is then ORed
    // with al.
    this.state.av = this.state.aI ^ this.state.av;
    this.state.av = this.state.H & ~this.state.av;
    this.state.bD = this.state.av ^ this.state.bD;
    this.state.bD = this.state.al | this.state.bD;
    this.state.av = this.state.aI & ~this.state.z;
    this.state.av = this.state.aI ^ this.state.av;
    this.state.aI = this.state.H & this.state.av;
    this.state.av = this.state.H & ~this.state.av;
    // W is reused as b ^ r and is rewritten three times in this group: as b ^ (z | W), then as b |
    // r, then as (b | r) & ~r, which is b & ~r. Each form is consumed before the next assignment.
    this.state.W = this.state.b ^ this.state.r;
    this.state.ar = this.state.z | this.state.W;
    this.state.aA = this.state.z | this.state.W;
    this.state.aA = this.state.W ^ this.state.aA;
    this.state.aA = this.state.H & ~this.state.aA;
    this.state.ap = this.state.W & ~this.state.z;
    this.state.ap = this.state.W ^ this.state.ap;
    this.state.aI = this.state.ap ^ this.state.aI;
    this.state.bB = this.state.ap ^ this.state.bB;
    // aH, still r & ~z from the top, is XORed with W. bB and aH then split it by H before aH is
    // finished with ap.
    this.state.aH = this.state.W ^ this.state.aH;
    this.state.aA = this.state.aH ^ this.state.aA;
    this.state.aA = this.state.j | this.state.aA;
    this.state.aA = this.state.bB ^ this.state.aA;
    this.state.aA = this.state.al | this.state.aA;
    this.state.bB = this.state.H & this.state.aH;
    this.state.aH = this.state.aH & ~this.state.H;
    this.state.W = this.state.z | this.state.W;
    this.state.W = this.state.b ^ this.state.W;
    this.state.ap = this.state.b & ~this.state.r;
    this.state.ap = this.state.ap ^ this.state.z;
    this.state.aH = this.state.ap ^ this.state.aH;
    this.state.aZ = this.state.z | this.state.b;
    this.state.aZ = this.state.H & ~this.state.aZ;
    this.state.aZ = this.state.W ^ this.state.aZ;
    this.state.aZ = this.state.aZ & ~this.state.j;
    this.state.W = this.state.b | this.state.r;
    this.state.n = this.state.H & this.state.W;
    this.state.n = this.state.ap ^ this.state.n;
    this.state.aZ = this.state.n ^ this.state.aZ;
    this.state.W = this.state.W & ~this.state.r;
    this.state.bB = this.state.W ^ this.state.bB;
    this.state.bB = this.state.j | this.state.bB;
    this.state.bB = this.state.aI ^ this.state.bB;
    this.state.bB = this.state.al & this.state.bB;
    // an ends in ai, which gates most words up to the x and f updates; d is XOR-updated from at on
    // the way.
    this.state.an = this.state.b | this.state.an;
    this.state.an = this.state.aT ^ this.state.an;
    this.state.ai = this.state.an ^ this.state.ai;
    this.state.an = this.state.M | this.state.ai;
    this.state.by = this.state.ai & ~this.state.by;
    this.state.by = this.state.ax ^ this.state.by;
    this.state.at = this.state.ai & this.state.at;
    this.state.at = this.state.be ^ this.state.at;
    this.state.at = this.state.at | this.state.aa;
    // be = ai & ~w, and ax = w | be, which equals w | ai. With ai = 1100 and w = 0110 these are
    // 1000 and 1110.
    this.state.be = this.state.ai & ~this.state.w;
    this.state.ax = this.state.w | this.state.be;
    this.state.aQ = this.state.ai & ~this.state.aQ;
    this.state.aQ = this.state.bE ^ this.state.aQ;
    this.state.bl = this.state.ai & ~this.state.bl;
    this.state.bl = this.state.ch ^ this.state.bl;
    this.state.bl = this.state.aa | this.state.bl;
    this.state.ch = this.state.w | this.state.ai;
    this.state.aO = this.state.ai & this.state.aO;
    this.state.aO = this.state.bv ^ this.state.aO;
    this.state.at = this.state.aO ^ this.state.at;
    this.state.d = this.state.at ^ this.state.d;
    this.state.ah = this.state.ai & ~this.state.ah;
    this.state.ah = this.state.bw ^ this.state.ah;
    this.state.bl = this.state.ah ^ this.state.bl;
    // bl becomes ah ^ bl ^ r and keeps that value, unwritten, until it masks aL and bE further
    // down.
    this.state.bl = this.state.bl ^ this.state.r;
    this.state.ah = this.state.ai & this.state.w;
    this.state.bw = this.state.w & ~this.state.ai;
    this.state.at = this.state.M & ~this.state.bw;
    this.state.aO = this.state.w & ~this.state.bw;
    this.state.au = this.state.ai & this.state.au;
    this.state.au = this.state.bt ^ this.state.au;
    this.state.au = this.state.aa | this.state.au;
    this.state.au = this.state.aQ ^ this.state.au;
    this.state.x = this.state.au ^ this.state.x;
    this.state.ce = this.state.ai & this.state.ce;
    this.state.ce = this.state.bk ^ this.state.ce;
    this.state.ce = this.state.ce & ~this.state.aa;
    this.state.ce = this.state.by ^ this.state.ce;
    this.state.f = this.state.ce ^ this.state.f;
    this.state.ce = this.state.ai ^ this.state.w;
    // bx reaches k through aC. bx is then reused for r ^ (b & ~z) and for b ^ (z | b), which
    // equals z & ~b, before aC is rebuilt from H, ar and j.
    this.state.bx = this.state.b | this.state.bx;
    this.state.bx = this.state.aC ^ this.state.bx;
    this.state.k = this.state.bx ^ this.state.k;
    this.state.bx = this.state.b & ~this.state.z;
    this.state.bx = this.state.r ^ this.state.bx;
    this.state.av = this.state.bx ^ this.state.av;
    this.state.bx = this.state.z | this.state.b;
    this.state.bx = this.state.b ^ this.state.bx;
    this.state.aC = this.state.H & ~this.state.bx;
    this.state.aC = this.state.ar ^ this.state.aC;
    this.state.aC = this.state.j | this.state.aC;
    // i is XOR-updated here. The words rebuilt after the y block now take an i gate in turn and
    // are combined with ak, and P, B, F and aG are updated from them.
    this.state.bH = this.state.b | this.state.bH;
    this.state.bH = this.state.bW ^ this.state.bH;
    this.state.i = this.state.bH ^ this.state.i;
    this.state.bV = this.state.i & this.state.bV;
    this.state.bV = this.state.bm ^ this.state.bV;
    this.state.bV = this.state.ak & this.state.bV;
    this.state.cb = this.state.i & this.state.cb;
    this.state.cb = this.state.aB ^ this.state.cb;
    this.state.cb = this.state.cb | this.state.ak;
    this.state.ay = this.state.i & this.state.ay;
    this.state.ay = this.state.bJ ^ this.state.ay;
    this.state.ay = this.state.ak | this.state.ay;
    this.state.bq = this.state.i & this.state.bq;
    this.state.bq = this.state.aN ^ this.state.bq;
    this.state.bq = this.state.bq & ~this.state.ak;
    this.state.cf = this.state.i & this.state.cf;
    this.state.cf = this.state.bj ^ this.state.cf;
    this.state.ay = this.state.cf ^ this.state.ay;
    this.state.P = this.state.ay ^ this.state.P;
    this.state.ci = this.state.i & ~this.state.ci;
    this.state.ci = this.state.bM ^ this.state.ci;
    this.state.cb = this.state.ci ^ this.state.cb;
    this.state.B = this.state.cb ^ this.state.B;
    // cb ends as f ^ (f & ~B), which is f & B. bM, ay and cf are other splits of f and B, computed
    // right after B changes.
    this.state.cb = this.state.f & ~this.state.B;
    this.state.cb = this.state.f ^ this.state.cb;
    this.state.bM = this.state.B | this.state.f;
    this.state.ay = this.state.f ^ this.state.B;
    this.state.cf = this.state.f & ~this.state.B;
    this.state.bV = this.state.ci ^ this.state.bV;
    this.state.F = this.state.bV ^ this.state.F;
    this.state.bg = this.state.i & this.state.bg;
    this.state.bg = this.state.bU ^ this.state.bg;
    this.state.bq = this.state.bg ^ this.state.bq;
    this.state.aG = this.state.bq ^ this.state.aG;
    this.state.bq = this.state.f | this.state.aG;
    this.state.bg = this.state.f & ~this.state.aG;
    this.state.am = this.state.am & ~this.state.b;
    this.state.am = this.state.bP ^ this.state.am;
    this.state.ag = this.state.am ^ this.state.ag;
    this.state.am = this.state.Q & this.state.ag;
    this.state.bP = this.state.I ^ this.state.ag;
    this.state.bU = this.state.Q & this.state.bP;
    this.state.bV = this.state.I & ~this.state.ag;
    this.state.ci = this.state.ag | this.state.bV;
    this.state.bj = this.state.I | this.state.ag;
    this.state.aN = this.state.ag & ~this.state.I;
    this.state.bJ = this.state.ag & ~this.state.aN;
    this.state.aB = this.state.Y & ~this.state.aN;
    // bm = b & ~z feeds bH now and is reused for A below. bH reaches O, and O then gates bK, aL,
    // aR and aP, which finish p, L and t.
    this.state.bm = this.state.b & ~this.state.z;
    this.state.bH = this.state.bm & ~this.state.H;
    this.state.bH = this.state.j | this.state.bH;
    this.state.bH = this.state.aH ^ this.state.bH;
    this.state.bD = this.state.bH ^ this.state.bD;
    this.state.O = this.state.bD ^ this.state.O;
    this.state.bK = this.state.O & ~this.state.bK;
    this.state.bK = this.state.bG ^ this.state.bK;
    this.state.p = this.state.bK ^ this.state.p;
    // After p changes, bK, bG and bD take it against x and F; bG is narrowed again by h once h is
    // updated.
    this.state.bK = this.state.p & ~this.state.x;
    this.state.bG = this.state.F | this.state.p;
    this.state.bD = this.state.p & this.state.x;
    this.state.aL = this.state.O & ~this.state.aL;
    this.state.aL = this.state.cc ^ this.state.aL;
    this.state.aL = this.state.aL ^ this.state.b;
    this.state.cc = this.state.aL & this.state.bl;
    this.state.aR = this.state.O & ~this.state.aR;
    this.state.aR = this.state.bd ^ this.state.aR;
    this.state.L = this.state.aR ^ this.state.L;
    this.state.aR = this.state.L & ~this.state.f;
    this.state.bd = this.state.f | this.state.L;
    this.state.aP = this.state.O & this.state.aP;
    this.state.aP = this.state.cd ^ this.state.aP;
    this.state.t = this.state.aP ^ this.state.t;
    this.state.aP = this.state.t & ~this.state.B;
    this.state.cd = this.state.B | this.state.t;
    // bm, still b & ~z, is gated by H and j and combined with bx and av into bB, which updates A.
    // A is then masked against I, ag, Q, bF, c and other words by many statements in a row.
    this.state.bm = this.state.H & this.state.bm;
    this.state.bm = this.state.bx ^ this.state.bm;
    this.state.bm = this.state.j | this.state.bm;
    this.state.bm = this.state.av ^ this.state.bm;
    this.state.bB = this.state.bm ^ this.state.bB;
    this.state.A = this.state.bB ^ this.state.A;
    this.state.bB = this.state.A & ~this.state.bj;
    this.state.bB = this.state.Q & this.state.bB;
    this.state.av = this.state.A & ~this.state.ag;
    this.state.av = this.state.Q | this.state.av;
    this.state.bj = this.state.bj ^ this.state.A;
    this.state.bB = this.state.bj ^ this.state.bB;
    this.state.bx = this.state.A & this.state.I;
    this.state.bx = this.state.ag ^ this.state.bx;
    this.state.bx = this.state.Q & this.state.bx;
    this.state.bH = this.state.A & ~this.state.aN;
    this.state.bH = this.state.bV ^ this.state.bH;
    this.state.aH = this.state.Q & this.state.bH;
    this.state.aH = this.state.bJ ^ this.state.aH;
    this.state.bW = this.state.A & this.state.ci;
    this.state.bW = this.state.I ^ this.state.bW;
    this.state.am = this.state.bW ^ this.state.am;
    this.state.am = this.state.Y & this.state.am;
    // bW = bF | A, and ar and bW both take c | bW. ar is later XORed with aT, while bW is XORed
    // with A, giving (c | bF | A) ^ A.
    this.state.bW = this.state.bF | this.state.A;
    this.state.ar = this.state.c | this.state.bW;
    this.state.bW = this.state.c | this.state.bW;
    this.state.bW = this.state.A ^ this.state.bW;
    this.state.by = this.state.A & ~this.state.I;
    this.state.by = this.state.bP ^ this.state.by;
    this.state.bk = this.state.Q & this.state.by;
    this.state.by = this.state.by & ~this.state.Q;
    this.state.au = this.state.A & ~this.state.bJ;
    this.state.au = this.state.ag ^ this.state.au;
    this.state.aQ = this.state.A & this.state.bF;
    this.state.bt = this.state.aQ & ~this.state.I;
    this.state.bt = this.state.bo ^ this.state.bt;
    this.state.bt = this.state.bt & ~this.state.bb;
    this.state.bv = this.state.aQ & ~this.state.c;
    this.state.bE = this.state.aQ ^ this.state.c;
    this.state.bE = this.state.bE | this.state.I;
    this.state.bE = this.state.aQ ^ this.state.bE;
    this.state.bE = this.state.bb | this.state.bE;
    this.state.aT = this.state.A & ~this.state.aN;
    this.state.aT = this.state.aN ^ this.state.aT;
    this.state.aT = this.state.aT & ~this.state.Q;
    this.state.aT = this.state.bH ^ this.state.aT;
    this.state.aB = this.state.aT ^ this.state.aB;
    this.state.aT = this.state.bF ^ this.state.A;
    this.state.ar = this.state.aT ^ this.state.ar;
    this.state.bH = this.state.I & this.state.ar;
    this.state.bH = this.state.bb | this.state.bH;
    this.state.ar = this.state.I & ~this.state.ar;
    this.state.aI = this.state.c | this.state.aT;
    this.state.W = this.state.aI | this.state.I;
    this.state.W = this.state.bW ^ this.state.W;
    this.state.bE = this.state.W ^ this.state.bE;
    this.state.bE = this.state.k & this.state.bE;
    this.state.aI = this.state.aI & ~this.state.I;
    this.state.W = this.state.A & ~this.state.bF;
    this.state.aS = this.state.W ^ this.state.aS;
    this.state.aS = this.state.aS & ~this.state.bb;
    this.state.bW = this.state.W ^ this.state.c;
    this.state.W = this.state.A & ~this.state.W;
    this.state.W = this.state.c | this.state.W;
    this.state.W = this.state.aQ ^ this.state.W;
    this.state.W = this.state.I & ~this.state.W;
    this.state.W = this.state.aT ^ this.state.W;
    // n is rebuilt twice from A: first for am, then as ag ^ (A & ~I) for by and bj. The second
    // form is written only after am has consumed the first.
    this.state.n = this.state.A & this.state.aN;
    this.state.n = this.state.aN ^ this.state.n;
    this.state.n = this.state.Q & ~this.state.n;
    this.state.n = this.state.bj ^ this.state.n;
    this.state.am = this.state.n ^ this.state.am;
    this.state.n = this.state.A & ~this.state.I;
    this.state.n = this.state.ag ^ this.state.n;
    this.state.by = this.state.n ^ this.state.by;
    this.state.by = this.state.Y & ~this.state.by;
    this.state.bj = this.state.Q & ~this.state.n;
    this.state.bj = this.state.au ^ this.state.bj;
    this.state.bj = this.state.Y & this.state.bj;
    this.state.au = this.state.A & ~this.state.bP;
    this.state.au = this.state.bP ^ this.state.au;
    this.state.bU = this.state.au ^ this.state.bU;
    this.state.bU = this.state.Y & ~this.state.bU;
    this.state.bU = this.state.aH ^ this.state.bU;
    this.state.bU = this.state.e | this.state.bU;
    this.state.au = this.state.Q & ~this.state.au;
    this.state.aH = this.state.A & ~this.state.bV;
    this.state.aH = this.state.bP ^ this.state.aH;
    this.state.aH = this.state.Q | this.state.aH;
    this.state.aH = this.state.n ^ this.state.aH;
    this.state.bj = this.state.aH ^ this.state.bj;
    this.state.bU = this.state.bj ^ this.state.bU;
    // h is XOR-updated for the second time in this call; the bG step right after reads the new
    // value.
    this.state.h = this.state.bU ^ this.state.h;
    this.state.bG = this.state.h & this.state.bG;
    this.state.bU = this.state.A & ~this.state.I;
    this.state.bU = this.state.bJ ^ this.state.bU;
    this.state.bJ = this.state.Q & ~this.state.bU;
    this.state.bJ = this.state.bU ^ this.state.bJ;
    this.state.bU = this.state.A & this.state.ag;
    this.state.bU = this.state.bP ^ this.state.bU;
    this.state.bP = this.state.Q & this.state.bU;
    this.state.bP = this.state.I ^ this.state.bP;
    this.state.bP = this.state.Y & this.state.bP;
    this.state.bP = this.state.bx ^ this.state.bP;
    this.state.bP = this.state.e | this.state.bP;
    this.state.av = this.state.bU ^ this.state.av;
    this.state.by = this.state.av ^ this.state.by;
    this.state.bP = this.state.by ^ this.state.bP;
    // v is XOR-updated here. L, f and aG are then combined with it to finish bd, av, aH, bg, bj,
    // aR, bP and bq.
    this.state.v = this.state.bP ^ this.state.v;
    // bP = L & ~v, and by = L & ~bP, which equals L & v; with L = 1100 and v = 1010 these are 0100
    // and 1000.
    this.state.bP = this.state.L & ~this.state.v;
    this.state.by = this.state.L & ~this.state.bP;
    this.state.bd = this.state.bP ^ this.state.bd;
    this.state.bd = this.state.bd & ~this.state.aG;
    this.state.bd = this.state.v ^ this.state.bd;
    this.state.av = this.state.f | this.state.bP;
    this.state.av = this.state.L ^ this.state.av;
    this.state.av = this.state.aG | this.state.av;
    this.state.bU = this.state.f | this.state.bP;
    this.state.bx = this.state.bP & ~this.state.f;
    this.state.bj = this.state.v & ~this.state.L;
    this.state.aH = this.state.f | this.state.bj;
    this.state.n = this.state.f | this.state.bj;
    this.state.n = this.state.by ^ this.state.n;
    this.state.by = this.state.L | this.state.bj;
    this.state.aH = this.state.by ^ this.state.aH;
    this.state.aH = this.state.aG | this.state.aH;
    this.state.by = this.state.by & ~this.state.f;
    this.state.by = this.state.v ^ this.state.by;
    this.state.aH = this.state.by ^ this.state.aH;
    this.state.bj = this.state.bj & ~this.state.f;
    this.state.bj = this.state.bP ^ this.state.bj;
    this.state.bg = this.state.bj ^ this.state.bg;
    this.state.bj = this.state.L | this.state.v;
    this.state.aR = this.state.bj ^ this.state.aR;
    this.state.bj = this.state.aG & ~this.state.aR;
    this.state.bj = this.state.v ^ this.state.bj;
    this.state.av = this.state.aR ^ this.state.av;
    this.state.aR = this.state.v ^ this.state.f;
    this.state.bP = this.state.aR | this.state.aG;
    this.state.bP = this.state.bx ^ this.state.bP;
    this.state.aR = this.state.aR | this.state.aG;
    this.state.aR = this.state.n ^ this.state.aR;
    this.state.n = this.state.v ^ this.state.L;
    this.state.bU = this.state.n ^ this.state.bU;
    this.state.bq = this.state.bU ^ this.state.bq;
    this.state.bU = this.state.A & this.state.ci;
    this.state.au = this.state.bU ^ this.state.au;
    this.state.au = this.state.Y & this.state.au;
    this.state.au = this.state.bB ^ this.state.au;
    this.state.au = this.state.au & ~this.state.e;
    this.state.au = this.state.aB ^ this.state.au;
    // af is XOR-updated for the second time. au and aB both hold af & ~P, and bB, bU and by all
    // hold af & P, each computed separately from the same new af.
    this.state.af = this.state.au ^ this.state.af;
    this.state.au = this.state.af & ~this.state.P;
    this.state.aB = this.state.af & ~this.state.P;
    this.state.bB = this.state.af & this.state.P;
    this.state.bU = this.state.af & this.state.P;
    this.state.n = this.state.af & this.state.d;
    this.state.bx = this.state.P ^ this.state.af;
    this.state.bx = this.state.d & this.state.bx;
    this.state.by = this.state.af & this.state.P;
    this.state.ci = this.state.A & this.state.ci;
    this.state.ci = this.state.bV ^ this.state.ci;
    this.state.bk = this.state.ci ^ this.state.bk;
    this.state.bk = this.state.Y & ~this.state.bk;
    this.state.bk = this.state.bJ ^ this.state.bk;
    this.state.bk = this.state.bk & ~this.state.e;
    this.state.bk = this.state.am ^ this.state.bk;
    this.state.V = this.state.bk ^ this.state.V;
    // bk = bF & ~A, and am = bk | A, which equals bF | A. The chain through bJ, aI and bH ends in
    // bE, which is then XORed with z.
    this.state.bk = this.state.bF & ~this.state.A;
    this.state.am = this.state.bk | this.state.A;
    this.state.bJ = this.state.am & ~this.state.c;
    this.state.bJ = this.state.bF ^ this.state.bJ;
    this.state.aI = this.state.bJ ^ this.state.aI;
    this.state.bH = this.state.aI ^ this.state.bH;
    this.state.bE = this.state.bH ^ this.state.bE;
    this.state.bE = this.state.bE ^ this.state.z;
    // bH and ci both hold bl | bE, and aI and bV both hold bE & ~bl.
    this.state.bH = this.state.bl | this.state.bE;
    this.state.aI = this.state.bE & ~this.state.bl;
    this.state.ci = this.state.bl | this.state.bE;
    this.state.bV = this.state.bE & ~this.state.bl;
    this.state.ar = this.state.bJ ^ this.state.ar;
    this.state.am = this.state.am & ~this.state.c;
    this.state.am = this.state.am & ~this.state.I;
    this.state.am = this.state.bv ^ this.state.am;
    this.state.am = this.state.k & ~this.state.am;
    // bL, still bF & ~c from the c block, is XORed with bk, widened by I, and passes through bv
    // into bt.
    this.state.bL = this.state.bk ^ this.state.bL;
    this.state.bL = this.state.bL | this.state.I;
    this.state.bL = this.state.c ^ this.state.bL;
    this.state.bL = this.state.bb | this.state.bL;
    this.state.bv = this.state.c | this.state.bk;
    this.state.bv = this.state.bF ^ this.state.bv;
    this.state.aN = this.state.I & this.state.bv;
    this.state.aN = this.state.bW ^ this.state.aN;
    this.state.aN = this.state.aN & ~this.state.bb;
    this.state.aN = this.state.W ^ this.state.aN;
    this.state.bv = this.state.bv & ~this.state.I;
    this.state.bv = this.state.aT ^ this.state.bv;
    this.state.bL = this.state.bv ^ this.state.bL;
    this.state.bv = this.state.bk & ~this.state.c;
    this.state.bv = this.state.bk ^ this.state.bv;
    this.state.bv = this.state.I & this.state.bv;
    this.state.bv = this.state.bo ^ this.state.bv;
    this.state.bt = this.state.bv ^ this.state.bt;
    this.state.bt = this.state.k & ~this.state.bt;
    this.state.bt = this.state.aN ^ this.state.bt;
    // N is XOR-updated from bt, and then split against F: bt and bv hold N & ~F, bo and W hold N &
    // F, and aN holds N ^ F. With N = 1100 and F = 1010 these are 0100, 1000 and 0110.
    this.state.N = this.state.bt ^ this.state.N;
    this.state.bt = this.state.N & ~this.state.F;
    this.state.aN = this.state.F ^ this.state.N;
    this.state.bv = this.state.N & ~this.state.F;
    this.state.bo = this.state.N & this.state.F;
    this.state.W = this.state.N & this.state.F;
    // ap ends as aT ^ (c | bk) in the last two assignments; like every word written in this
    // method, it stays in the state for the next reader.
    this.state.ap = this.state.c | this.state.bk;
    this.state.ap = this.state.aT ^ this.state.ap;
  }

  /**
   * Assigned only by the private constructor. The reference is shared, so every field write in
   * transform is visible to any other holder of the same CipherState.
   */
  private CipherState state;

  /**
   * Ignores the byte argument and delegates to the private constructor, so transformers made with
   * different byte values behave the same.
   */
  RoundTransformer(CipherState state, byte t)
  {
    this(state);
  }
}
