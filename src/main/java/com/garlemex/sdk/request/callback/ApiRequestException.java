package com.garlemex.sdk.request.callback;

/**
 * Error raised by an api request, with an optional error type and code.
 */
public class ApiRequestException extends Exception {

   /** the error type */
   private final String type;

   /** the technical error code */
   private final int code;

   /**
    * Creates an exception with an empty type and a zero code.
    * 
    * @param msg
    *           clear error message
    */
   public ApiRequestException(String msg) {
      // The type is empty and the code is zero.
      this(msg, "", 0);
   }

   /**
    * Creates an exception with a type and a code.
    * 
    * @param msg
    *           clear error message
    */
   public ApiRequestException(String msg, String type, int code) {
      this(msg, type, code, null);
   }

   /**
    * Creates an exception with a type, a code and a cause.
    * 
    * @param msg
    *           clear error message
    */
   public ApiRequestException(String msg, String type, int code, Throwable cause) {
      super(msg, cause);
      this.type = type;
      this.code = code;
   }

   /**
    * Creates an exception with a cause, an empty type and a zero code.
    * 
    * @param msg
    *           clear error message
    */
   public ApiRequestException(String msg, Throwable cause) {
      this(msg, "", 0, cause);
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      // Classes must match exactly, so an ApiException never equals an ApiRequestException with
      // the same fields.
      if (obj == null || getClass() != obj.getClass())
         return false;
      ApiRequestException other = (ApiRequestException) obj;
      // Only code, type and message are compared. The cause and stack trace are ignored.
      if (this.code != other.code)
         return false;
      if (this.type == null) {
         if (other.type != null)
            return false;
      } else if (!this.type.equals(other.type))
         return false;
      if (this.getMessage() == null) {
         if (other.getMessage() != null)
            return false;
      } else if (!this.getMessage().equals(other.getMessage()))
         return false;
      return true;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode() {
      // Uses the same three fields as equals, so equal exceptions hash alike.
      final int prime = 31;
      int result = 1;
      result = prime * result + this.code;
      result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
      result = prime * result + ((this.getMessage() == null) ? 0 : this.getMessage().hashCode());
      return result;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Throwable#toString()
    */
   @Override
   public String toString() {
      // A null type or message prints as "null", e.g. "msg=x, type=null, code=0".
      return getClass().getName() + ": " + "msg=" + this.getMessage() + ", type=" + this.type
            + ", code=" + this.code;
   }
}
