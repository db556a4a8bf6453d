/*
 * Serves a fixed set of named strings through static accessors that the rest of the program calls
 * by name. Each accessor hands one hard-coded hex key to CipherCore.get and returns whatever that
 * call returns, unchanged. No state is held in this class and nothing is cached, so every call
 * repeats the lookup. The methods are independent of one another, so they may be called in any
 * order.
 */
package net.idik.lib.cipher.so;

public final class CipherClient {

    /**
     * This constructor always throws, so the class cannot be instantiated even by reflection.
     * Together with final, this leaves the static accessors as the only way in.
     */
    public CipherClient() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    /**
     * The qu_ methods come in pairs, a name and the same name ending in _key. Each method of a
     * pair passes its own key, so neither result is computed from the other here.
     */
    public static final String qu_app_id() {
        return CipherCore.get("e41747f36b1edead30498d74c4c1f027");
    }

    /**
     * The _key suffix is only part of the method name. It is not passed to CipherCore.get or
     * appended to anything.
     */
    public static final String qu_app_id_key() {
        return CipherCore.get("39b11bc1924a67248bb9f39c0d42e1d5");
    }

    public static final String qu_account_key() {
        return CipherCore.get("f825d169c0a29d83392a61628d823316");
    }

    public static final String qu_account_key_key() {
        return CipherCore.get("65cd5171445761f4b7621b199ef23e95");
    }

    /**
     * Changing a key string changes what CipherCore.get is asked for, and no compile-time check
     * catches a mismatch.
     */
    public static final String qu_authorization_key() {
        return CipherCore.get("a55f8898ecd6eb0d022fbe25fc7769ca");
    }

    public static final String qu_authorization_key_key() {
        return CipherCore.get("1b7594ae3b109fa5eccc7d0fa5d9133f");
    }

    /**
     * qu_authorization_secret and qu_authorization_secret_key are separate lookups. Callers that
     * need both must call both.
     */
    public static final String qu_authorization_secret() {
        return CipherCore.get("3b56b4ee20e7965040130a5ffc8501ee");
    }

    public static final String qu_authorization_secret_key() {
        return CipherCore.get("62becb37029f3fe4483c8f5703162a48");
    }

    /**
     * From here on, most accessors stand alone, with one name mapped to one key.
     */
    public static final String adresponce() {
        return CipherCore.get("eb550a815f98af4cd9e750a0a76547a1");
    }

    public static final String adtype() {
        return CipherCore.get("b2dbe1dd87b5cd07188ddee78add42c6");
    }

    /**
     * app_name comes from a lookup, not from a constant in this class, so its value depends only
     * on what CipherCore.get returns for this key.
     */
    public static final String app_name() {
        return CipherCore.get("3f93a44198968888885b9f23cbca1e5d");
    }

    public static final String ans() {
        return CipherCore.get("1298cbdc3eacd6eed0690cdad2626813");
    }

    public static final String bannerflag() {
        return CipherCore.get("2c048bdd87a20d71f0b51e42a5fd7aed");
    }

    public static final String blckedcheck() {
        return CipherCore.get("6c7bc17037ae2ba412d97dffe94e0a5b");
    }

    /**
     * callid and callty are neighbouring names but make unrelated lookups with different keys.
     */
    public static final String callid() {
        return CipherCore.get("09acbbcd29fdd2cf58afd4d5fc28501e");
    }

    public static final String callty() {
        return CipherCore.get("88f3ed67a8a7076e86f2abe25e0df35e");
    }

    public static final String cdate() {
        return CipherCore.get("63603e23f4ce4743a7b87ae11fc9eecf");
    }

    public static final String checknum() {
        return CipherCore.get("cf89121533bd5888739d174540ca6337");
    }

    public static final String clickevent() {
        return CipherCore.get("48d63e2f5294fc6fc34315de5bdd07c9");
    }

    public static final String cturld() {
        return CipherCore.get("49fdfd9f35ba78ac68f3d284c32093b9");
    }

    public static final String cturlg() {
        return CipherCore.get("6b78ea6208e39b9e93c212dd8ab4bd19");
    }

    public static final String cuid() {
        return CipherCore.get("155c8107362c4d1c191e3ba2ff91c8ba");
    }

    public static final String cuname() {
        return CipherCore.get("c5e22311e0c8cfb53afe65098832e673");
    }

    public static final String default_packg() {
        return CipherCore.get("4b7111ed8f244ea1e7bbff71ce9ebd13");
    }

    public static final String flag_which() {
        return CipherCore.get("1907bdd574ab968355d4df60da4033bd");
    }

    public static final String free_key() {
        return CipherCore.get("7f9c1977bd8aa2f79bf603e2ec96211d");
    }

    public static final String getads() {
        return CipherCore.get("82d7eb11613fd63e3749b4d614573255");
    }

    /**
     * getadsold and getads pass different keys, so their results are independent. adtypeold
     * further down relates to adtype the same way.
     */
    public static final String getadsold() {
        return CipherCore.get("251a76d07a6f152a955606c75686390e");
    }

    /**
     * The return type is String, and nothing here checks the format of the result before handing
     * it back.
     */
    public static final String htp() {
        return CipherCore.get("1cd979309246dcf03c76739887ba0aec");
    }

    public static final String info_chat() {
        return CipherCore.get("faed36fbcc8f48383fa4885a3e5330af");
    }

    public static final String info_qb() {
        return CipherCore.get("ea1ac2e6f3c5993185803ecca6fcd36e");
    }

    public static final String info_rtc() {
        return CipherCore.get("cb8be57c5c374f2e159098509a6c7d58");
    }

    /**
     * init only returns a looked-up string like its neighbours. Calling it sets up nothing in this
     * class, and the other accessors do not depend on it being called first.
     */
    public static final String init() {
        return CipherCore.get("e37f0136aa3ffaf149b351f6a4c948e9");
    }

    public static final String interstitialflag() {
        return CipherCore.get("99e337d0b41a7a5c50dea478eaa33379");
    }

    /**
     * ip is an ordinary accessor. Its result is returned as text and is not parsed here.
     */
    public static final String ip() {
        return CipherCore.get("957b527bcfbad2e80f58d20683931435");
    }

    public static final String iub2() {
        return CipherCore.get("395180bf753503c0de808a4bedafbdf3");
    }

    public static final String ivcall() {
        return CipherCore.get("90b1719cba9173216d461c79facfea2d");
    }

    /**
     * key_appid, key_auth_key and key_auth_secret are lookups separate from the qu_ methods above,
     * and no method here ties their results together.
     */
    public static final String key_appid() {
        return CipherCore.get("262a903d1ae5ef760a3925a0e5bb2103");
    }

    public static final String key_auth_key() {
        return CipherCore.get("25a46aa33731a4092ddc3e6187e0c226");
    }

    public static final String key_auth_secret() {
        return CipherCore.get("8611062f7d2404c98add7678ef6a00f9");
    }

    public static final String keyit() {
        return CipherCore.get("9f0a8f3ee191dd1d98c9176f42ddb755");
    }

    /**
     * The five key_admob_ methods and the four key_faudience_ methods below follow the same
     * pattern. Their suffixes exist only in the method names and are never passed on.
     */
    public static final String key_admob_platform() {
        return CipherCore.get("c34923191cd8ef0f2c6ebe9b2317a3ac");
    }

    public static final String key_admob_int() {
        return CipherCore.get("fbd947ea5976d3d7ea5e415c6298b1b5");
    }

    public static final String key_admob_ban() {
        return CipherCore.get("77196e360952a9f2e0ae77aacdc0d6d5");
    }

    public static final String key_admob_nat() {
        return CipherCore.get("38da2445d325bbf4bd11ae14d89c006b");
    }

    public static final String key_admob_aop() {
        return CipherCore.get("5e475d0a0af8412128c9c41fd94944a6");
    }

    public static final String key_faudience_platform() {
        return CipherCore.get("f31119c3c9362a99108b6240edf3c73f");
    }

    public static final String key_faudience_int() {
        return CipherCore.get("3a1893dc5304c8b06426a5571e8b63ef");
    }

    public static final String key_faudience_nat() {
        return CipherCore.get("967651404169adda183f2b4a8c45746f");
    }

    public static final String key_faudience_ban() {
        return CipherCore.get("c594e077157e3b440ee7990ba387082e");
    }

    /**
     * key_acck makes one lookup with one key. It has no paired method.
     */
    public static final String key_acck() {
        return CipherCore.get("a4c7bb09133098742e3033128f41e17f");
    }

    public static final String livetalk() {
        return CipherCore.get("fe1ca66fa0ee09ac18ebf19217eb8a00");
    }

    public static final String lclans() {
        return CipherCore.get("cf3faa9942bf011964c4925d44fed490");
    }

    public static final String lclofr() {
        return CipherCore.get("7237cb913d4f725bdcf65b8dace284a8");
    }

    public static final String lclsetlcl() {
        return CipherCore.get("25828bea0c6869c60eade0a34124c5e4");
    }

    public static final String lclsetlcldes() {
        return CipherCore.get("e98d8bbe37254cea8aecbe38f5405b3c");
    }

    /**
     * lpc and lsr are short names for single lookups. No method here builds on their results.
     */
    public static final String lpc() {
        return CipherCore.get("b8f1f66c2655029be78f514661d618d9");
    }

    public static final String lsr() {
        return CipherCore.get("971ea0ac060f20c995a5a3871d91deaf");
    }

    public static final String nausers() {
        return CipherCore.get("82a0c06f156dc9667ac55db8a9ccea95");
    }

    public static final String nc() {
        return CipherCore.get("1e7342845e24eb3b5b3554490da1c128");
    }

    public static final String ncurld() {
        return CipherCore.get("2bf9f8efc6775a1a2d9f0cae7cb42bf5");
    }

    public static final String ncurlg() {
        return CipherCore.get("08a30b7f0f183541bd3edfed15ff266c");
    }

    public static final String nm() {
        return CipherCore.get("93122a9e4abcba124d5a7d4beaba3f89");
    }

    public static final String ocurld() {
        return CipherCore.get("2200a4c1e63d1364a36171e38e347a97");
    }

    public static final String ocurlg() {
        return CipherCore.get("9533f06cbd6713fc1be17c96bc155d3b");
    }

    /**
     * offraudio and offrvedio use different keys, so the two names never return a shared cached
     * value.
     */
    public static final String offraudio() {
        return CipherCore.get("22c123220b938468ecdc6becec434923");
    }

    public static final String offrvedio() {
        return CipherCore.get("04ce4fd076f66937e2aa4b0ec5886256");
    }

    public static final String ofr() {
        return CipherCore.get("05de0817ff61137e8fe729080a456caf");
    }

    public static final String onam() {
        return CipherCore.get("fc1014eb2844219f466cf8a967cd3937");
    }

    public static final String opuid() {
        return CipherCore.get("2a5eb139faa4fd4f419f3610c50b324f");
    }

    /**
     * pem_ca, pem_in and pem_tls return plain strings. Any parsing of their contents must happen
     * in the caller, since nothing here inspects the result.
     */
    public static final String pem_ca() {
        return CipherCore.get("76f113a7a798606f9dcf5923c865f3b3");
    }

    public static final String pem_in() {
        return CipherCore.get("6a1ffe05915ccb07b35c2fa368845355");
    }

    public static final String pem_tls() {
        return CipherCore.get("3f04e193f37a613c0de878bcd8960bab");
    }

    public static final String picurl() {
        return CipherCore.get("3735da1f3db96d2b21c14d859ae6793c");
    }

    /**
     * The placement_ methods are declared in the order b, a, i, n. This order has no effect, since
     * each is an independent static call.
     */
    public static final String placement_b() {
        return CipherCore.get("e280ca12448fa34a39380de0b66653b7");
    }

    public static final String placement_a() {
        return CipherCore.get("5efcbd1238bd88c295c1e19be3ed320d");
    }

    public static final String placement_i() {
        return CipherCore.get("f86ef8e127f3e5d67211eb783b750be9");
    }

    public static final String placement_n() {
        return CipherCore.get("1b25a3f1be7e096b0455b0440861946a");
    }

    /**
     * secret has no paired _key method, unlike qu_authorization_secret, and its result comes from
     * its own key only.
     */
    public static final String secret() {
        return CipherCore.get("5ebe2294ecd0e0f08eab7690d2a6ee69");
    }

    public static final String servicefg() {
        return CipherCore.get("444b58b0f6879c7c639488a7e3f2e7c6");
    }

    public static final String solcue() {
        return CipherCore.get("4c7cdb8b666246022d95dfb68e56a951");
    }

    public static final String trialcallcount() {
        return CipherCore.get("a6bea37e3ddf30f72e06345c8a1e5abe");
    }

    /**
     * isvid returns a String, not a boolean, so a caller must compare or parse the text itself.
     */
    public static final String isvid() {
        return CipherCore.get("e54a1a2f739cc22cc01bf04abd6437d9");
    }

    public static final String redirect_key() {
        return CipherCore.get("2a8576a9adabbf71d13f9bf839d48037");
    }

    /**
     * redirect_key and redir_key are distinct methods with distinct keys, so swapping one for the
     * other changes the value fetched.
     */
    public static final String redir_key() {
        return CipherCore.get("f1a3d25d7fd55f7c3b4a8a8f507c5c7e");
    }

    public static final String up_priority() {
        return CipherCore.get("cf746906e7fd0abe3d1777b131ebe408");
    }

    public static final String up_info() {
        return CipherCore.get("c932a41e2ce9e88d8f43d3b2e7d5fbd2");
    }

    public static final String sm() {
        return CipherCore.get("ed79acb0cd3d7f8320c53c7798335ef0");
    }

    /**
     * typ is a single lookup. It is not derived from adtype or any other accessor.
     */
    public static final String typ() {
        return CipherCore.get("51477bf023258e57bb334bb8f07e3664");
    }

    public static final String wun() {
        return CipherCore.get("95c54a882fe60bcb1ad3ab17f2abe499");
    }

    public static final String wpwd() {
        return CipherCore.get("e9d22dcc8842d37002b385e9e5ab1d17");
    }

    /**
     * wsturi and wturi differ by one letter but pass different keys, so a typo between them
     * silently fetches the other value.
     */
    public static final String wsturi() {
        return CipherCore.get("868da68079356c475b4c63c9af457408");
    }

    public static final String wturi() {
        return CipherCore.get("eab2479483add61b812305b7a5fc60a1");
    }

    public static final String tcondpar() {
        return CipherCore.get("f6b1b748b205ae5b8c4e84e580ac3898");
    }

    /**
     * version_cd is fetched at call time like the rest. It is not a compile-time constant of this
     * class.
     */
    public static final String version_cd() {
        return CipherCore.get("815aa56fa497478828b802ad61bdac3d");
    }

    public static final String vcptcc() {
        return CipherCore.get("1c3c78ac29e14fa6556e0e3c58cb72d9");
    }

    public static final String cuimg() {
        return CipherCore.get("bf4026a91d411280c4c60530bb29f893");
    }

    public static final String sdpmd() {
        return CipherCore.get("c60c98300fc7fd774463a0d68192cb28");
    }

    /**
     * rfc and rjc are independent lookups with no shared step.
     */
    public static final String rfc() {
        return CipherCore.get("1560a2dff5992750d9748cbda44b4c51");
    }

    public static final String rjc() {
        return CipherCore.get("0404290975b78305db2fd7d71a062c7e");
    }

    public static final String rtcjsn() {
        return CipherCore.get("703ed48e856ef159138aebab26ff9be7");
    }

    public static final String ru() {
        return CipherCore.get("89484b14b36a8d5329426a3d944d2983");
    }

    /**
     * ru2 does not call ru. Each of the two fetches its own key.
     */
    public static final String ru2() {
        return CipherCore.get("220acab8e19c27866d4cf1fe39759525");
    }

    public static final String sdpind() {
        return CipherCore.get("54e78eefbf9b89d1ad99278ad1820671");
    }

    public static final String adtypeold() {
        return CipherCore.get("26809e6c493a6f623d14bf6e3b57f87d");
    }

    /**
     * sdp, sdpind and sdpmd are three independent lookups, and none builds its result from
     * another.
     */
    public static final String sdp() {
        return CipherCore.get("1d9be44688eefcb9b1360e9811002f99");
    }

}
