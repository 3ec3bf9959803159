package lanvatix.kanbeiapp.browser;

public final class R {

public static final class string {
 public static final int vol_app_name=0x7f050000;
 }public static final class layout {
        public static final int activity_splash=0x7f030000;
        public static final int rg_qdl=0x7f030001;
  }
     public static final class id {
       public static final int background=0x7f040002;
       public static final int forum_context=0x7f040009;
       public static final int rg_n13864=0x7f040000;
       public static final int rg_n14274=0x7f040001;
       public static final int rg_n7=0x7f040007;
       public static final int rg_n8=0x7f040008;
       public static final int rg_qdl=0x7f040006;
       public static final int skip=0x7f040005;
       public static final int skip2=0x7f040004;
       public static final int splash_vp=0x7f040003;

  }
   public static final  class  drawable{
       public static final int huniukanbei_aa=0x7f020000;
       public static final int kanbeiqidontu_aaa=0x7f020001;
       public static final int skipbackground=0x7f020002;
       public static final int tganbjt=0x7f020003;
  }

public static final class attr {
}
}
