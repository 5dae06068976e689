package app.menu;

public class Session2 {
   private static final Session2 session = new Session2();
   /** Select mode: contacts of status 2 may be removed, and contact names blink. */
   public static boolean selectMode;

   public static Session2 current() {
      return session;
   }

   /** Sends an action to the server: command 2 with the id and the Integer data's value, or 0. */
   public void sendAction(int id, Object data) {
      SkillManager.instance().send((byte)2, id, data == null ? 0 : ((Integer)data).intValue(), 0);
   }
}
